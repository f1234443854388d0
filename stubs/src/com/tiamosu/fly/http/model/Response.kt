// Stand-in for the tiamosu framework: the outcome of one HTTP request.
package com.tiamosu.fly.http.model

/**
 * [body]: what Callback.convertResponse made of the reply (null when no reply came);
 * [code]: the HTTP status, -1 when no reply came; [exception]: why it failed, null on success.
 */
class Response<T>(val body: T?, val code: Int, val exception: Throwable?) {
    val isSuccessful: Boolean get() = exception == null
}
