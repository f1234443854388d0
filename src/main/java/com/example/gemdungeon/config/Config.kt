package com.example.gemdungeon.config

/**
 * 第三方平台的应用配置。The values are the app maker's own keys and are not part of the source:
 * fill them in for a release build. Empty values leave the services unregistered.
 */
object Config {
    const val wxAppId = ""
    const val wxSecret = ""
    const val aliAppKey = ""
}
