// Stand-in for the AgentWeb library: a WebView placed in a parent, with progress bar, JS bridge and lifecycle.
package com.just.agentweb

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import org.json.JSONObject

class DefaultWebClient {
    enum class OpenOtherPageWays { DERECT, ASK, DISALLOW }
}

class AgentWeb private constructor(private val activity: Activity, b: Builder) {
    private val webView = WebView(activity)
    val webLifeCycle = WebLifeCycle(webView)
    val jsInterfaceHolder = JsInterfaceHolder(webView)
    val jsAccessEntrace = JsAccessEntrace(webView)

    init {
        @SuppressLint("SetJavaScriptEnabled")
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        val frame = FrameLayout(activity)
        frame.addView(webView, FrameLayout.LayoutParams(-1, -1))
        val bar = if (b.indicator) ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).also {
            frame.addView(it, FrameLayout.LayoutParams(-1, (3 * activity.resources.displayMetrics.density).toInt(), Gravity.TOP))
        } else null
        // Only progress is handled here, so a page's file input opens no picker, unlike AgentWeb's
        // default client.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                bar?.progress = newProgress
                bar?.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                openOther(request.url, b)
        }
        b.parent.addView(frame, b.layoutParams)
    }

    /** Web pages load in place; other schemes open another app as [Builder.ways] says. */
    private fun openOther(uri: Uri, b: Builder): Boolean {
        if (uri.scheme == "http" || uri.scheme == "https") return false
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(activity.packageManager) == null) return b.interceptUnknown
        when (b.ways) {
            DefaultWebClient.OpenOtherPageWays.DERECT -> activity.startActivity(intent)
            DefaultWebClient.OpenOtherPageWays.ASK -> AlertDialog.Builder(activity)
                .setMessage("是否打开其他应用？")
                .setPositiveButton(android.R.string.ok) { _, _ -> activity.startActivity(intent) }
                .setNegativeButton(android.R.string.cancel, null).show()
            DefaultWebClient.OpenOtherPageWays.DISALLOW -> {}
        }
        return true
    }

    fun ready() = this

    fun go(url: String?): AgentWeb {
        if (!url.isNullOrEmpty()) webView.loadUrl(url)
        return this
    }

    class Builder internal constructor(private val activity: Activity) {
        internal lateinit var parent: ViewGroup
        internal lateinit var layoutParams: ViewGroup.LayoutParams
        internal var indicator = false
        internal var ways = DefaultWebClient.OpenOtherPageWays.ASK
        internal var interceptUnknown = false
        fun setAgentWebParent(v: ViewGroup, lp: ViewGroup.LayoutParams) = apply { parent = v; layoutParams = lp }
        fun useDefaultIndicator() = apply { indicator = true }
        fun setOpenOtherPageWays(w: DefaultWebClient.OpenOtherPageWays) = apply { ways = w }
        fun interceptUnkownUrl() = apply { interceptUnknown = true }
        fun createAgentWeb() = AgentWeb(activity, this)
    }

    companion object {
        @JvmStatic fun with(activity: Activity) = Builder(activity)
        @JvmStatic fun with(fragment: Fragment) = Builder(fragment.requireActivity())
    }
}

class WebLifeCycle internal constructor(private val webView: WebView) {
    fun onResume() { webView.onResume(); webView.resumeTimers() }
    fun onPause() { webView.onPause(); webView.pauseTimers() }
    fun onDestroy() { (webView.parent as? ViewGroup)?.removeView(webView); webView.destroy() }
}

class JsInterfaceHolder internal constructor(private val webView: WebView) {
    @SuppressLint("JavascriptInterface")
    fun addJavaObject(name: String, obj: Any) = apply { webView.addJavascriptInterface(obj, name) }
}

class JsAccessEntrace internal constructor(private val webView: WebView) {
    /** Calls the page's function [method] with the [params] as string arguments. */
    fun quickCallJs(method: String, vararg params: String?) {
        val js = "$method(" + params.joinToString(",") { JSONObject.quote(it ?: "") } + ")"
        if (Looper.myLooper() == Looper.getMainLooper()) webView.evaluateJavascript(js, null)
        else Handler(Looper.getMainLooper()).post { webView.evaluateJavascript(js, null) }
    }
}
