package com.example.gemdungeon.ui.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.tiamosu.databinding.page.FlyDataBindingActivity
import com.tornebex.common.base.ICommonUIAction
import java.net.Inet4Address
import java.net.NetworkInterface

abstract class BaseActivity : FlyDataBindingActivity(), ICommonUIAction {

    val sharedViewModel: SharedViewModel get() = SharedViewModel.instance

    /** 页签选中/未选中文字颜色 */
    val activeColor = Color.parseColor("#333333")
    val normalColor = Color.parseColor("#999999")

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        statusBarConfig { statusBarDarkFont(true) }
    }

    /** 沉浸式状态栏，block 追加配置 */
    open fun statusBarConfig(block: ImmersionBar.() -> Unit) {
        ImmersionBar.with(this).transparentStatusBar().apply(block).init()
    }

    /** 将占位 view 的高度设为状态栏高度 */
    fun fillStatus(view: View) {
        view.layoutParams = view.layoutParams?.apply { height = ImmersionBar.getStatusBarHeight(this@BaseActivity) }
    }

    open fun onFlySupportVisible() {}

    open fun onFlySupportInvisible() {}

    override fun onResume() {
        super.onResume()
        onFlySupportVisible()
    }

    override fun onPause() {
        super.onPause()
        onFlySupportInvisible()
    }

    /** 本机网卡的 IPv4 地址（非回环），没有时为 null */
    fun getPublicIPAddress(): String? = runCatching {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress
    }.getOrNull()
}
