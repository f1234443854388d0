package com.example.gemdungeon.gromore

/**
 * GroMore 广告开关与广告位，由游戏配置（saveAdInfo）写入。
 */
object GMInfoHelper {
    var gmStatus = false
    var gmAppId = ""
    var gmAppName = ""

    //激励
    var rewardStatus = false
    var rewardCode = ""

    //开屏
    var splashStatus = false
    var splashCode = ""

    //插屏
    var insertStatus = false
    var insertCode = ""

    //banner
    var bannerStatus = false
    var bannerCode = ""

    //原生
    var nativeStatus = false
    var nativeCode = ""
}
