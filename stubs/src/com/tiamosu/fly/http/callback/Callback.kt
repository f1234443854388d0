// Stand-in for the tiamosu framework: the callback of an HTTP request.
package com.tiamosu.fly.http.callback

import com.tiamosu.fly.http.model.Response

/**
 * API (BaseRequest.execute drives it):
 * - `open fun onStart()`: main thread, before the request is sent.
 * - `abstract fun convertResponse(body: String, code: Int): T`: worker thread, once a reply came
 *   (any HTTP status); body is the reply text ("" when empty). A throw makes it an error.
 * - `abstract fun onSuccess(response: Response<T>)`: main thread, status 2xx; response.body is
 *   the converted value.
 * - `open fun onError(response: Response<T>)`: main thread; for a non-2xx status response.body is
 *   the converted reply and response.code the status, for no reply (or a throw) body is null,
 *   code -1; response.exception tells why.
 * - `open fun onFinish()`: main thread, after onSuccess or onError.
 * Nothing runs after the Disposable returned by execute is disposed.
 */
abstract class Callback<T> {
    open fun onStart() {}

    abstract fun convertResponse(body: String, code: Int): T

    abstract fun onSuccess(response: Response<T>)

    open fun onError(response: Response<T>) {}

    open fun onFinish() {}
}
