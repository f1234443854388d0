// Stand-in for the Aliyun device-risk SDK: a random per-install device token kept in app preferences.
package net.security.device.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

object SecurityCode {
    const val SC_SUCCESS = 10000
    const val SC_NOT_INIT = 10001
}

fun interface SecurityInitListener {
    fun onInitFinish(code: Int)
}

class SecurityToken(@JvmField val code: Int, @JvmField val token: String)

class SecurityDevice private constructor() {
    @Volatile private var token: String? = null

    /** Reads or makes this install's token, then answers [listener] on the main thread. */
    fun init(context: Context, appKey: String, listener: SecurityInitListener?) {
        val prefs = context.applicationContext.getSharedPreferences("security_device", Context.MODE_PRIVATE)
        token = prefs.getString("token", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("token", it).apply() }
        Handler(Looper.getMainLooper()).post { listener?.onInitFinish(SecurityCode.SC_SUCCESS) }
    }

    /** The token, or an empty one with SC_NOT_INIT before init. */
    val deviceToken: SecurityToken
        get() = token?.let { SecurityToken(SecurityCode.SC_SUCCESS, it) } ?: SecurityToken(SecurityCode.SC_NOT_INIT, "")

    companion object {
        private val instance = SecurityDevice()
        @JvmStatic fun getInstance() = instance
    }
}
