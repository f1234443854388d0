package com.example.gemdungeon.utils

import com.blankj.utilcode.util.SPUtils

/**
 * 本地缓存的开关：隐私协议是否仍需弹出、是否黑名单用户。
 */
object CacheUtils {
    private val sp get() = SPUtils.getInstance("cache")

    /** true until the user agrees to the privacy policy */
    var isShowPrivacy: Boolean
        get() = sp.getBoolean("IS_SHOW_PRIVACY", true)
        set(value) = sp.put("IS_SHOW_PRIVACY", value)

    /** 黑名单：不能抽奖、不加载激励视频 */
    var isBlacklist: Boolean
        get() = sp.getBoolean("IS_BLACKLIST", false)
        set(value) = sp.put("IS_BLACKLIST", value)
}
