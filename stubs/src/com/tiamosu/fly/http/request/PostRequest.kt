// Stand-in for the tiamosu framework: a POST request; the params go as a url-encoded form.
package com.tiamosu.fly.http.request

import com.tiamosu.fly.http.request.base.BaseRequest
import java.net.HttpURLConnection

class PostRequest(url: String) : BaseRequest<PostRequest>(url) {
    override fun requestUrl(): String = url

    override fun send(connection: HttpURLConnection) {
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
        connection.outputStream.use { it.write(encodedParams().toByteArray(Charsets.UTF_8)) }
    }
}
