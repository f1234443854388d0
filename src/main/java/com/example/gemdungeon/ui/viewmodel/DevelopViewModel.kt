package com.example.gemdungeon.ui.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.tornebex.common.base.CommonViewModel

/**
 * 设备检测页：root、代理、VPN、WIFI
 */
class DevelopViewModel : CommonViewModel() {
    val back = MutableLiveData<Boolean>()

    fun back() {
        back.value = true
    }

    fun checkRoot() = DeviceUtils.isDeviceRooted()

    /** 系统设置了 HTTP 代理 */
    fun isWifiProxy(context: Context): Boolean {
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return !host.isNullOrEmpty() && port != -1
    }

    /** 当前网络走 VPN */
    fun checkVPN(connectivityManager: ConnectivityManager): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        return connectivityManager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }

    fun isWifiNetwork(context: Context) = NetworkUtils.isWifiConnected()
}
