package com.example.gemdungeon.info

/**
 * 游戏及广告配置。Statuses of exactly 1 turn a switch on; the is_app_* flags hide a Mine entry
 * when 0, and a reply without them leaves every entry shown.
 */
data class GameInfo(
    val id: Long = 0,
    val status: Int = 1,            //0-游戏暂停服务
    val game_url: String = "",
    val game_bg: String = "",            //首页背景
    val game_hf_bg: String = "",            //登录页背景
    val is_landscape: Int = 0,            //1-横屏
    val star_countdown: Int = 0,            //福利倒计时区间，分钟
    val over_countdown: Int = 0,
    val ad_status: Int = 0,
    val game_ad_app_id: String = "",
    val game_app_name: String = "",
    val ad_incentive_video_status: Int = 0,            //激励
    val ad_incentive_video_code_id: String = "",
    val ad_open_screen_video_status: Int = 0,            //开屏
    val ad_open_screen_video_code_id: String = "",
    val ad_plaque_status: Int = 0,            //插屏
    val ad_plaque_code_id: String = "",
    val ad_banner_status: Int = 0,            //banner
    val ad_banner_code_id: String = "",
    val ad_full_screen_video_status: Int = 0,            //原生
    val ad_full_screen_video_code_id: String = "",
    private val is_app_exchange: Int = 1,            //兑换中心
    private val is_app_invite: Int = 1,            //邀请
    private val is_app_raffle: Int = 1,            //抽奖
    private val is_app_notice: Int = 1,            //公告
    private val is_app_daytask: Int = 1,            //每日任务
    private val is_app_kefu: Int = 1,            //客服
    private val is_app_kefu_url: String = ""
) {
    fun is_app_exchange() = is_app_exchange
    fun is_app_invite() = is_app_invite
    fun is_app_raffle() = is_app_raffle
    fun is_app_notice() = is_app_notice
    fun is_app_daytask() = is_app_daytask
    fun is_app_kefu() = is_app_kefu
    fun is_app_kefu_url() = is_app_kefu_url
}
