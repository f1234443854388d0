/*
 * Carries one offered app update; every field starts as empty text or 0 and is public to read but
 * changed only through its setter. Each setter assigns, then returns the same instance via apply,
 * so an offer is filled in one chain.
 */
package com.example.gemdungeon.update.model

/**
 * The offered version, filled by chained setters.
 */
class DownloadInfo {
    var apkUrl = ""
        private set
    var prodVersionCode = 0
        private set
    var prodVersionName = ""
        private set
    /** 1: the update is forced */
    var forceUpdateFlag = 0
        private set
    var fileSize = ""
        private set
    var md5Check = ""
        private set
    var updateLog = ""
        private set

    fun setApkUrl(url: String) = apply { apkUrl = url }
    fun setProdVersionCode(code: Int) = apply { prodVersionCode = code }
    fun setProdVersionName(name: String) = apply { prodVersionName = name }
    fun setForceUpdateFlag(flag: Int) = apply { forceUpdateFlag = flag }
    fun setFileSize(size: String) = apply { fileSize = size }
    fun setMd5Check(md5: String) = apply { md5Check = md5 }
    fun setUpdateLog(log: String) = apply { updateLog = log }
}
