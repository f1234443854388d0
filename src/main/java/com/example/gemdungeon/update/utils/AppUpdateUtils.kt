package com.example.gemdungeon.update.utils

import android.app.Application
import android.os.Environment
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.example.gemdungeon.update.model.DownloadInfo
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.fly.utils.Platform
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * App update: when the offered version code is newer than this app's, shows the update log; on
 * confirm downloads the apk, checks its md5 and hands it to the installer. A forced update has no
 * cancel and its dialog stays open.
 */
class AppUpdateUtils private constructor() {

    companion object {
        private val sInstance by lazy { AppUpdateUtils() }
        private var app: Application? = null

        @JvmStatic
        fun getInstance() = sInstance

        @JvmStatic
        fun init(application: Application) {
            app = application
        }
    }

    private var downloading = false

    fun checkUpdate(info: DownloadInfo) {
        if (info.prodVersionCode <= AppUtils.getAppVersionCode() || info.apkUrl.isEmpty()) return
        val force = info.forceUpdateFlag == 1
        val title = "发现新版本 ${info.prodVersionName}"
        val message = if (info.fileSize.isEmpty()) info.updateLog else "${info.updateLog}\n\n大小：${info.fileSize}"
        val dialog = if (force) MessageDialog.show(title, message, "立即更新")
        else MessageDialog.show(title, message, "立即更新", "以后再说")
        dialog.setCancelable(!force)
            .setOkButtonClickListener { _, _ ->
                download(info)
                force // a forced update keeps its dialog
            }
    }

    private fun download(info: DownloadInfo) {
        if (downloading) return
        downloading = true
        PopTip.show("正在下载新版本…")
        Platform.launchIO {
            val file = runCatching { fetch(info) }.onFailure { LogUtils.e("update download failed", it) }.getOrNull()
            Platform.launchMain {
                downloading = false
                if (file == null) {
                    PopTip.show("下载失败，请稍后重试")
                } else {
                    AppUtils.installApp(file)
                }
            }
        }
    }

    /** Downloads the apk; null when its md5 differs from the offered one. */
    private fun fetch(info: DownloadInfo): File? {
        val ctx = app ?: Utils.getApp()
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: ctx.cacheDir
        val file = File(dir, "update_${info.prodVersionCode}.apk")
        val conn = URL(info.apkUrl).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15000
            conn.readTimeout = 30000
            if (conn.responseCode != HttpURLConnection.HTTP_OK) error("HTTP ${conn.responseCode}")
            conn.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
        } finally {
            conn.disconnect()
        }
        if (info.md5Check.isNotEmpty() && !Md5Utils.md5Encode(file).equals(info.md5Check, true)) {
            file.delete()
            return null
        }
        return file
    }
}
