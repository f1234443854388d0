/*
 * Holds the app's packaging, device, locale and ad-placement values as one shared object. Each
 * value except networkType is computed by its matching Init function on first read and then
 * cached. Kotlin's default lazy delegate is synchronized, so concurrent first reads still run each
 * Init function only once. networkType has no cache and asks NetUtils again on every read, so it
 * follows network changes.
 */
package com.tornebex.common.app

import com.tornebex.common.data.bean.AdCodeResponse
import com.tornebex.common.utils.NetUtils
import com.tornebex.common.utils.TelephoneUtils
import com.blankj.utilcode.util.RomUtils

/**
 * @desc：打包信息配置
 */
object CommonConfig {
    /**
     * App名字
     */
    val appName: String by lazy { appNameInit() }

    /**
     * applicationId包名
     */
    val packageName: String by lazy { packageNameInit() }

    /**
     * versionCode版本号
     */
    val versionCode: Int by lazy { versionCodeInit() }

    /**
     * versionName版本名称
     */
    val versionName: String by lazy { versionNameInit() }

    /**
     * 系统版本
     */
    val systemVersion: String by lazy { systemVersionInit() }

    /**
     * 设备型号
     */
    val deviceModel: String by lazy { deviceModelInit() }

    /**
     * 设备名称
     */
    val deviceName: String by lazy { deviceNameInit() }

    /**
     * 本地语言
     */
    val localLanguage: String by lazy { localLanguageInit() }

    /**
     * 本地地区/国家代码
     */
    val localCountry: String by lazy { localCountryInit() }

    /**
     * 时区
     */
    val timeZone: String by lazy { timeZoneInit() }

    /**
     * 网络类型，每次读取时重新获取
     */
    val networkType: String get() = NetUtils.getNetType()

    /**
     * androidId
     */
    val androidId: String by lazy { androidIdInit() }

    /**
     * imei
     */
    val imei: String by lazy { TelephoneUtils.getIMEI() }

    /**
     * mac address
     */
    val macAddress: String by lazy { macAddressInit() }

    /**
     * rom info
     */
    val romInfo: RomUtils.RomInfo by lazy { romInfoInit() }

    /**
     * 是否是华为
     */
    val isHuaWei: Boolean by lazy { isHuaWeiInit() }

    /**
     * Internal, so code outside this module cannot read it; like the others, it is built once by
     * tpAdConfigInit on first access.
     */
    internal val tpAdConfig: AdCodeResponse by lazy { tpAdConfigInit() }

    // =====>开屏广告位 tp config
    val tpSplashAdCode: String by lazy { tpSplashAdCodeInit() }

    // =====>插屏广告位 tp config
    val tpInsertAdCode: String by lazy { tpInsertAdCodeInit() }

    // =====>激励视频广告位 tp config
    val tpRewardAdCode: String by lazy { tpRewardAdCodeInit() }

    // =====>金币原生广告位 tp config
    val tpCoinNativeAdCode: String by lazy { tpCoinNativeAdCodeInit() }

    // =====>其它原生广告位 tp config
    val tpOtherNativeAdCode: String by lazy { tpOtherNativeAdCodeInit() }

    // =====>退出原生广告位 tp config
    val tpExitNativeAdCode: String by lazy { tpExitNativeAdCodeInit() }

    // =====>淘宝优惠券激励视频广告位 tp config
    val tpTbCouponRewardAdCode: String by lazy { tpTbCouponRewardAdCodeInit() }
}
