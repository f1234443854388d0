/*
 * Supplies the starting value of each CommonConfig entry. App facts come from AppUtils, system,
 * device and locale facts from Build, Settings, Locale and TimeZone, and ids and ROM facts from
 * DeviceUtils and RomUtils. Each ad code function reads through CommonConfig.tpAdConfig, so it
 * sees whatever tpAdConfigInit parsed from the assets file. Nothing is cached here: every call
 * reads the live value.
 */
package com.tornebex.common.app

import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.Utils
import com.tornebex.common.data.bean.AdCodeResponse
import java.util.Locale
import java.util.TimeZone

/**
 * CommonConfig 各项的取值：平台给出的应用与设备信息，tp 广告位读自 assets/common_ad_code.json
 */
internal fun appNameInit(): String = AppUtils.getAppName()

internal fun packageNameInit(): String = Utils.getApp().packageName

internal fun versionCodeInit(): Int = AppUtils.getAppVersionCode()

internal fun versionNameInit(): String = AppUtils.getAppVersionName()

/**
 * The elvis turns a null platform field into an empty string, so the return type stays non-null.
 */
internal fun systemVersionInit(): String = Build.VERSION.RELEASE ?: ""

internal fun deviceModelInit(): String = Build.MODEL ?: ""

// The name the user gave the device, else the platform's device name.
internal fun deviceNameInit(): String =
    Settings.Global.getString(Utils.getApp().contentResolver, Settings.Global.DEVICE_NAME) ?: Build.DEVICE ?: ""

/**
 * Language and country are the default locale's codes, e.g. "zh" and "CN"; country can be empty.
 */
internal fun localLanguageInit(): String = Locale.getDefault().language

internal fun localCountryInit(): String = Locale.getDefault().country

/**
 * A zone id such as "Asia/Shanghai", not an offset.
 */
internal fun timeZoneInit(): String = TimeZone.getDefault().id

internal fun androidIdInit(): String = DeviceUtils.getAndroidID()

// The vararg form reads the address without switching Wi-Fi on and off.
internal fun macAddressInit(): String = DeviceUtils.getMacAddress(*emptyArray())

internal fun romInfoInit(): RomUtils.RomInfo = RomUtils.getRomInfo()

/**
 * True only when RomUtils identifies a Huawei ROM.
 */
internal fun isHuaWeiInit(): Boolean = RomUtils.isHuawei()

/**
 * A null parse result falls back to an AdCodeResponse whose seven codes are all empty strings.
 */
internal fun tpAdConfigInit(): AdCodeResponse =
    GsonUtils.fromJson(ResourceUtils.readAssets2String("common_ad_code.json"), AdCodeResponse::class.java)
        ?: AdCodeResponse()

/**
 * Reads CommonConfig.tpAdConfig, so the value comes from the parsed assets file or the
 * empty-string default.
 */
internal fun tpSplashAdCodeInit() = CommonConfig.tpAdConfig.tpSplashAdCode

internal fun tpInsertAdCodeInit() = CommonConfig.tpAdConfig.tpInsertAdCode

internal fun tpRewardAdCodeInit() = CommonConfig.tpAdConfig.tpRewardAdCode

internal fun tpCoinNativeAdCodeInit() = CommonConfig.tpAdConfig.tpCoinNativeAdCode

internal fun tpOtherNativeAdCodeInit() = CommonConfig.tpAdConfig.tpOtherNativeAdCode

internal fun tpExitNativeAdCodeInit() = CommonConfig.tpAdConfig.tpExitNativeAdCode

internal fun tpTbCouponRewardAdCodeInit() = CommonConfig.tpAdConfig.tpTbCouponRewardAdCode
