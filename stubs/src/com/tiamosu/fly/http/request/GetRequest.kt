// Stand-in for the tiamosu framework: a GET request; the params go in the query string.
package com.tiamosu.fly.http.request

import com.tiamosu.fly.http.request.base.BaseRequest
import java.net.HttpURLConnection

class GetRequest(url: String) : BaseRequest<GetRequest>(url) {
    override fun requestUrl(): String {
        val base = fullUrl()
        if (paramMap.isEmpty()) return base
        return base + (if ('?' in base) "&" else "?") + encodedParams()
    }

    override fun send(connection: HttpURLConnection) {
        connection.requestMethod = "GET"
    }
}
