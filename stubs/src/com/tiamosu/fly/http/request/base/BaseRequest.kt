// Stand-in for the tiamosu framework: an HTTP request builder doing real HTTP.
package com.tiamosu.fly.http.request.base

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tiamosu.fly.http.callback.Callback
import com.tiamosu.fly.http.model.Response
import com.tiamosu.fly.utils.Platform
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Chained set-up, then [execute]: the request runs on a worker thread with
 * HttpURLConnection, and the callback answers on the main thread.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseRequest<R : BaseRequest<R>>(val url: String) {
    protected val paramMap = LinkedHashMap<String, String>()
    private val headerMap = LinkedHashMap<String, String>()
    private var retryCount = 0
    private var timeOut = 60_000L
    private var printEnable = false

    fun params(key: String, value: String?): R = apply { paramMap[key] = value ?: "" } as R
    fun headers(key: String, value: String?): R = apply { headerMap[key] = value ?: "" } as R
    /** Extra attempts after a failed connection (not after an HTTP error status). */
    fun retryCount(count: Int): R = apply { retryCount = count } as R
    /** Connect and read timeout, milliseconds. */
    fun timeOut(millis: Long): R = apply { timeOut = millis } as R
    /** Logs the request and its reply. */
    fun setPrintEnable(enable: Boolean): R = apply { printEnable = enable } as R
    fun build(): R = this as R

    protected fun encodedParams(): String =
        paramMap.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }

    /** The url the connection opens. */
    protected abstract fun requestUrl(): String

    /** Sets the method and writes the body, if any. */
    protected abstract fun send(connection: HttpURLConnection)

    fun <T> execute(callback: Callback<T>): Disposable {
        val disposable = Disposable.empty()
        val main = Handler(Looper.getMainLooper())
        main.post { if (!disposable.isDisposed) callback.onStart() }
        Platform.launchIO {
            val response = call(callback)
            main.post {
                if (disposable.isDisposed) return@post
                if (response.isSuccessful) callback.onSuccess(response) else callback.onError(response)
                callback.onFinish()
            }
        }
        return disposable
    }

    private fun <T> call(callback: Callback<T>): Response<T> {
        var attempt = 0
        while (true) {
            try {
                val connection = URL(requestUrl()).openConnection() as HttpURLConnection
                connection.connectTimeout = timeOut.toInt()
                connection.readTimeout = timeOut.toInt()
                headerMap.forEach { (k, v) -> connection.setRequestProperty(k, v) }
                send(connection)
                val code = connection.responseCode
                val stream = if (code >= 400) connection.errorStream else connection.inputStream
                val body = stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
                connection.disconnect()
                if (printEnable) Log.d("FlyHttp", "${connection.requestMethod} ${requestUrl()} $paramMap -> $code $body")
                val value = callback.convertResponse(body, code)
                return Response(value, code, if (code in 200..299) null else IOException("HTTP $code"))
            } catch (e: Exception) {
                if (e is IOException && attempt++ < retryCount) continue
                if (printEnable) Log.d("FlyHttp", "${requestUrl()} failed", e)
                return Response(null, -1, e)
            }
        }
    }
}
