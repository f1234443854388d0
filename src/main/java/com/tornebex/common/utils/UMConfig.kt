// Plain stand-in for Umeng's OAID reader (its vendor services are not served here): answers an empty OAID.
package com.tornebex.common.utils

import com.blankj.utilcode.util.ThreadUtils

object UMConfig {

    /**
     * OAID（匿名设备标识）。Umeng's OAID reader needs the device vendors' MSA service, which this
     * build does not carry, so no OAID is known here: the callback gets an empty string, on the
     * main thread as an SDK callback would arrive.
     */
    fun getUmOaid(callback: (oaid: String) -> Unit) {
        ThreadUtils.runOnUiThread { callback("") }
    }
}
