/*
 * Keeps the signed-in user's profile, token and IP location in the "user" SharedPreferences store,
 * with the profile and location held as Gson JSON. userInfo is cached in memory after its first
 * read, and each set also posts the value to SharedViewModel so observers see sign-in and
 * sign-out. userToken and the IP location are read from storage on each access. isLogin depends
 * only on the token, and signOut clears the profile and token but leaves the IP location.
 */
package com.example.gemdungeon.user

import com.blankj.utilcode.util.SPUtils
import com.example.gemdungeon.bean.IpLocationBean
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.base.SharedViewModel
import com.google.gson.GsonBuilder

/**
 * 登录用户的信息、token 与 IP 定位。Kept in SharedPreferences, so a restart stays signed in until
 * signOut.
 */
object UserManager {
    private const val KEY_USER_INFO = "USER_INFO"
    private const val KEY_USER_TOKEN = "USER_TOKEN"
    private const val KEY_IP_LOCATION = "USER_IP_LOCATION"

    private val sp get() = SPUtils.getInstance("user")
    private val gson = GsonBuilder().serializeNulls().create()

    /**
     * While no profile is stored, the cache stays null and every get goes back to storage.
     */
    var userInfo: UserInfo? = null
        get() = field ?: read(KEY_USER_INFO, UserInfo::class.java).also { field = it }
        set(value) {
            field = value
            write(KEY_USER_INFO, value)
            SharedViewModel.instance.userInfo.postValue(value)
        }

    var userToken: String?
        get() = sp.getString(KEY_USER_TOKEN, null)
        set(value) = if (value == null) sp.remove(KEY_USER_TOKEN) else sp.put(KEY_USER_TOKEN, value)

    val isLogin: Boolean get() = !userToken.isNullOrEmpty()

    fun getUserIpLocation(): IpLocationBean? = read(KEY_IP_LOCATION, IpLocationBean::class.java)

    fun setUserIpLocation(bean: IpLocationBean?) = write(KEY_IP_LOCATION, bean)

    fun signOut() {
        userInfo = null
        userToken = null
    }

    /**
     * JSON that doesn't parse gives null instead of throwing.
     */
    private fun <T> read(key: String, type: Class<T>): T? =
        sp.getString(key, null)?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }

    private fun write(key: String, value: Any?) =
        if (value == null) sp.remove(key) else sp.put(key, gson.toJson(value))
}
