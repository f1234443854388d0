package com.example.gemdungeon

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The host's part for tests and the start command: the stand-in server, the looper, the windows. */
object Host {
    /** Starts the stand-in backend (fresh state) and points the app's base-URL setting at it. */
    fun startServer() {
        BackendServer.start()
        System.setProperty("gemdungeon.baseUrl", BackendServer.baseUrl)
    }

    /** A server that answers every API call with success, the lucky draw's message and no data. */
    private val noData by lazy {
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex ->
                val body = "{\"code\":200,\"msg\":\"点击成功\",\"data\":null}".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    /** Points the app's base-URL setting at the no-data server (startServer points it back). */
    fun serveNoData() = System.setProperty("gemdungeon.baseUrl", "http://127.0.0.1:${noData.address.port}/")

    /** Runs the main looper for [ms] of clock time, letting HTTP answers from other threads arrive. */
    fun settle(ms: Long = 1000) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        while (left > 0) {
            looper.idle()
            Thread.sleep(20)
            looper.idleFor(java.time.Duration.ofMillis(50))
            left -= 50
        }
        looper.idle()
    }

    /** Root views of every window on screen (activities and dialogs), newest last. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).filter { it.isShown }
    }

    /** The texts a person sees in [root]. */
    fun texts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOfNotNull(root.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Starts the activity that [from] asked for, as Android would. */
    fun next(from: Activity): ActivityController<Activity>? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }
}
