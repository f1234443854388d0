package com.tornebex.common.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import com.tornebex.common.R
import com.tornebex.common.app.CommonConfig
import com.tornebex.common.ext.toString2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.Utils

/**
 * @Description: 应用市场工具类
 */


private const val MARKET_PKG_NAME_ALI = "com.wandoujia.phoenix2"
private const val MARKET_PKG_NAME_BD = "com.baidu.appsearch"
private const val MARKET_PKG_NAME_360 = "com.qihoo.appstore"
private const val MARKET_PKG_NAME_HW = "com.huawei.appmarket"
private const val MARKET_PKG_NAME_MI = "com.xiaomi.market"
private const val MARKET_PKG_NAME_OPPO = "com.oppo.market"
private const val MARKET_PKG_NAME_VIVO = "com.bbk.appstore"
private const val MARKET_PKG_NAME_YYB = "com.tencent.android.qqdownloader"
private const val GOOGLE_PLAY_APP_STORE_PACKAGE_NAME = "com.android.vending"

/**
 * Channel key to store package. It is used both for lookups by channel and as the set of preferred
 * stores in getAppStoreIntent.
 */
private val marketPkgNameMap: Map<String, String> by lazy {
    HashMap<String, String>(8).apply {
        this["ali"] = MARKET_PKG_NAME_ALI
        this["bd"] = MARKET_PKG_NAME_BD
        this["qh"] = MARKET_PKG_NAME_360
        this["huawei"] = MARKET_PKG_NAME_HW
        this["xiaomi"] = MARKET_PKG_NAME_MI
        this["oppo"] = MARKET_PKG_NAME_OPPO
        this["vivo"] = MARKET_PKG_NAME_VIVO
        this["yingyongbao"] = MARKET_PKG_NAME_YYB
    }
}

private const val TAG = "AppStoreUtils"



/**
 * 获得应用商城跳转意图
 */
fun getAppStoreIntent(
    pkgName: String = CommonConfig.packageName, marketPkgName: String = "", isIncludeGoogle: Boolean = false
): Intent? {
    if (RomUtils.isSamsung()) { //三星
        val samsungAppStoreIntent = getSamsungAppStoreIntent(pkgName)
        if (samsungAppStoreIntent != null) {
            return samsungAppStoreIntent
        }
    }
    if (RomUtils.isLeeco()) { //乐视
        val leecoAppStoreIntent = getLeecoAppStoreIntent(pkgName)
        if (leecoAppStoreIntent != null) {
            return leecoAppStoreIntent
        }
    }
    // A blank pkgName falls back to CommonConfig.packageName, so jumpToAppStore's empty default
    // still targets this app.
    val uri = Uri.parse("market://details?id=${pkgName.ifBlank { CommonConfig.packageName }}")
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val resolveInfoList = getResolveInfoList(intent)
    if (resolveInfoList.isEmpty()) {
        LogUtils.eTag(TAG, "No app store!")
        return null
    }
    var defaultStorePkgName: String? = null
    var unknownDefaultStorePkgName: String? = null
    val resolveInfoPkgNameList = ArrayList<String>()
    // Every resolved package is recorded for the explicit-market check. Only system-installed
    // stores can become the default, and within each group the last match in the list wins.
    for (resolveInfo in resolveInfoList) {
        val activityInfo = resolveInfo.activityInfo
        val resolveInfoPkgName = activityInfo.packageName
        resolveInfoPkgNameList.add(resolveInfoPkgName)
        if (!isAppSystem(resolveInfoPkgName)) {
            continue
        }
        // Google Play is left out of the default candidates unless isIncludeGoogle is set. When it
        // is set, the branch below picks Google Play first anyway.
        if (!isIncludeGoogle && GOOGLE_PLAY_APP_STORE_PACKAGE_NAME == resolveInfoPkgName
        ) {
            continue
        }
        if (marketPkgNameMap.containsValue(resolveInfoPkgName)) {
            defaultStorePkgName = resolveInfoPkgName
        } else {
            unknownDefaultStorePkgName = resolveInfoPkgName
        }
    }
    if (defaultStorePkgName == null) {
        defaultStorePkgName = unknownDefaultStorePkgName
    }
    // Priority is the requested market if it resolved (it need not be a system app), then Google
    // Play if allowed and present, then a mapped system store, then any other system store. If
    // none of these applies, the intent keeps no package and the system resolves it normally.
    if (!marketPkgName.isBlank() && resolveInfoPkgNameList.contains(marketPkgName)) {
        // 如果传递的市场在当前手机已安装，则使用该市场打开
        intent.setPackage(marketPkgName)
    } else if (isIncludeGoogle && resolveInfoPkgNameList.contains(GOOGLE_PLAY_APP_STORE_PACKAGE_NAME)) {
        // 如果找到 Google Play 商店，就打开它
        intent.setPackage(GOOGLE_PLAY_APP_STORE_PACKAGE_NAME)
    } else if (defaultStorePkgName != null && !defaultStorePkgName.isBlank()) {
        // 如果找到指定的 App Market 团队，就打开它
        intent.setPackage(defaultStorePkgName)
    }
    return intent
}

/**
 * 跳转到应用市场
 */
fun jumpToAppStore(
    context: Context,
    pkgName: String = "",
    marketPkgName: String = "",
    isIncludeGoogle: Boolean = false,
    onFailed: () -> Boolean = { true }
) {
    val intent = getAppStoreIntent(pkgName, marketPkgName, isIncludeGoogle)

    // The run block yields the Boolean from ActivityUtils.startActivity. A null intent counts as
    // false.
    val isSupport = intent?.run {
        ActivityUtils.startActivity(this)
    } ?: false

    // Returning false from onFailed suppresses the toast.
    if (!isSupport && onFailed()) {
        ToastUtils.showShort(R.string.common_unable_open_app_market.toString2(context))
    }
}

/**
 * 跳转到华为应用市场
 */
fun jumpToHwAppStore(
    context: Context,
    pkgName: String = "",
    isIncludeGoogle: Boolean = false,
    onFailed: () -> Boolean = { true }
) {
    jumpToAppStore(context, pkgName, getMarketPkgNameByChannel("huawei"), isIncludeGoogle, onFailed)
}

/**
 * 是否存在华为应用市场
 */
fun isExistHwMarket(pkgName: String = CommonConfig.packageName): Boolean {
    return isExistMarketByChannel("huawei", pkgName)
}

/**
 * 是否存在该渠道对应的应用市场
 */
fun isExistMarketByChannel(channel: String, pkgName: String = CommonConfig.packageName): Boolean {
    val uri = Uri.parse("market://details?id=$pkgName")
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val resolveInfoList = getResolveInfoList(intent)
    if (resolveInfoList.isEmpty()) {
        return false
    }
    if (channel.isBlank()) {
        return true
    }

    for (resolveInfo in resolveInfoList) {
        // An unknown channel maps to "", which matches no package name, so the result is false.
        val marketPkgName = getMarketPkgNameByChannel(channel)
        val activityInfo = resolveInfo.activityInfo
        if (activityInfo.packageName == marketPkgName) {
            return true
        }
    }
    return false
}


/**
 * 根据渠道值得到该渠道对应的应用商城完整包名
 */
fun getMarketPkgNameByChannel(channel: String): String {
    return marketPkgNameMap[channel] ?: ""
}


/**
 * 获得跳转意图的应用列表
 */
fun getResolveInfoList(intent: Intent): List<ResolveInfo> {
    val pm = Utils.getApp().packageManager
    return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
}


/**
 * 判断 marketPkgName 应用市场是否拥有系统权限
 */
fun isAppSystem(marketPkgName: String): Boolean {
    if (marketPkgName.isBlank()) {
        return false
    }

    val pm = Utils.getApp().packageManager
    try {
        val ai = pm.getApplicationInfo(marketPkgName, 0)
        // Only a package flagged FLAG_SYSTEM counts. A package that is not installed throws, which
        // also yields false.
        return ai != null && ai.flags and ApplicationInfo.FLAG_SYSTEM != 0
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    return false
}


/**
 * 获得三星应用商店跳转意图
 */
private fun getSamsungAppStoreIntent(packageName: String): Intent? {
    val intent = Intent(Intent.ACTION_VIEW)
    // The explicit component means the query below matches only when the Samsung store is
    // installed.
    intent.setClassName(
        "com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main"
    )
    val uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=$packageName")
    intent.data = uri
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val resolveInfoList = getResolveInfoList(intent)
    return if (resolveInfoList.isEmpty()) null else intent

}

/**
 * 获得乐视应用商店跳转意图
 */
private fun getLeecoAppStoreIntent(packageName: String): Intent? {
    val intent = Intent()
    intent.setClassName(
        "com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity"
    )
    // Targets the LeEco store's details screen by component and custom action, passing the app id
    // as the packageName extra rather than as a URI.
    intent.action = "com.letv.app.appstore.appdetailactivity"
    intent.putExtra("packageName", packageName)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val resolveInfoList = getResolveInfoList(intent)
    return if (resolveInfoList.isEmpty()) null else intent
}
