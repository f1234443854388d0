package com.tornebex.common.app

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.kongzue.dialogx.DialogX

/**
 * 公共 Application：工具类与弹窗库在任何页面之前初始化
 */
open class CommonApp : Application() {

    companion object {
        /**
         * 主线程 Handler，全局共用
         */
        val globalHandler by lazy { Handler(Looper.getMainLooper()) }
    }

    override fun onCreate() {
        super.onCreate()
        // Utils.init also gives MmkvHelper its store (SharedPreferences of this Application).
        Utils.init(this)
        DialogX.init(this)
    }
}
