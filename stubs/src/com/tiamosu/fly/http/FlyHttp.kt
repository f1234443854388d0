// Stand-in for the tiamosu framework: the HTTP entry point.
package com.tiamosu.fly.http

import com.tiamosu.fly.http.request.GetRequest
import com.tiamosu.fly.http.request.PostRequest

object FlyHttp {
    @JvmStatic
    fun get(url: String) = GetRequest(url)

    @JvmStatic
    fun post(url: String) = PostRequest(url)
}
