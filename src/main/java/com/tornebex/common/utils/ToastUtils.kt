/*
 * Shows a short toast from any thread by posting to the UI thread; null or empty text shows
 * nothing.
 */
package com.tornebex.common.utils

import android.widget.Toast
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

object ToastUtils {

    fun showShort(msg: CharSequence?) {
        if (msg.isNullOrEmpty()) return
        ThreadUtils.runOnUiThread { Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show() }
    }
}
