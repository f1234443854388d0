// Stand-in for the tiamosu framework: a GET request; the params go in the query string.
package com.tiamosu.fly.http.request

import com.tiamosu.fly.http.request.base.BaseRequest
import java.net.HttpURLConnection

class GetRequest(url: String) : BaseRequest<GetRequest>(url) {
    override fun requestUrl(): String {
        if (paramMap.isEmpty()) return url
        return url + (if ('?' in url) "&" else "?") + encodedParams()
    }

    override fun send(connection: HttpURLConnection) {
        connection.requestMethod = "GET"
    }
}
