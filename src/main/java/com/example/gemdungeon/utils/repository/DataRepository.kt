/*
 * Implements IRemoteRequest over FlyHttp. Each endpoint method chooses GET or POST, a path and its
 * parameters, then passes the caller's callback through get or post to the shared send step. POST
 * parameters are a bean's form fields followed by any extra pairs, while GET sends only pairs.
 * send adds every parameter and, when a token is stored, a token header, then builds and executes
 * the request and returns its Disposable. One shared instance is created lazily in the companion.
 */
package com.example.gemdungeon.utils.repository

import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import com.example.gemdungeon.bean.AddressBean
import com.example.gemdungeon.bean.CodeBean
import com.example.gemdungeon.bean.ExchangeBean
import com.example.gemdungeon.bean.LoginBean
import com.example.gemdungeon.bean.LuckyAppInfoBean
import com.example.gemdungeon.bean.ModifyPwdBean
import com.example.gemdungeon.bean.PwdLoginBean
import com.example.gemdungeon.bean.RaffleStatisticsBean
import com.example.gemdungeon.bean.RealNameBean
import com.example.gemdungeon.bean.VerificationLoginBean
import com.example.gemdungeon.user.UserManager
import com.tiamosu.fly.http.FlyHttp
import com.tiamosu.fly.http.callback.Callback
import com.tiamosu.fly.http.request.base.BaseRequest
import com.tiamosu.fly.integration.gson.GsonFactory
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 接口实现：每个接口一个路径（api/接口名），bean 以表单参数发送，登录后带请求头 token。
 * The base url is the system property `gemdungeon.baseUrl`, else the manifest meta-data of the
 * same name, else [DEFAULT_BASE_URL]; it is read on every call.
 */
class DataRepository private constructor() : IRemoteRequest {

    private fun baseUrl(): String {
        // A system property wins over the meta-data. A package lookup that throws is caught and
        // falls back to the default, and so does a manifest without meta-data.
        val url = System.getProperty(KEY_BASE_URL) ?: runCatching {
            val app = Utils.getApp()
            app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(KEY_BASE_URL)
        }.getOrNull() ?: DEFAULT_BASE_URL
        return url.trimEnd('/') + "/"
    }

    /** A bean's fields as form params (Gson names), nulls left out. */
    private fun form(bean: Any): Map<String, String> =
        GsonFactory.getGson().toJsonTree(bean).asJsonObject.entrySet()
            .filter { !it.value.isJsonNull }
            .associate { (k, v) -> k to if (v.isJsonPrimitive) v.asString else v.toString() }

    /**
     * Extension on any FlyHttp request builder, so get and post share one path. Each value is
     * added as a separate param call.
     */
    private fun <R : BaseRequest<R>, T> R.send(values: Map<String, String>, callback: Callback<T>): Disposable? {
        values.forEach { (k, v) -> params(k, v) }
        // The token is read when the request is sent, so a sign-out affects the next call. A null
        // token sends no header, but an empty string is still sent.
        UserManager.userToken?.let { headers("token", it) }
        return build().execute(callback)
    }

    /**
     * GET never takes a bean. Its pairs become a map, where a later duplicate key replaces an
     * earlier one.
     */
    private fun <T> get(path: String, callback: Callback<T>, vararg params: Pair<String, String>) =
        FlyHttp.get(baseUrl() + "api/" + path).send(params.toMap(), callback)

    /**
     * Map plus adds the pairs after the bean fields, so a pair with the same name as a bean field
     * replaces it. Without a bean, only the pairs are sent.
     */
    private fun <T> post(path: String, callback: Callback<T>, bean: Any? = null, vararg params: Pair<String, String>) =
        FlyHttp.post(baseUrl() + "api/" + path).send((bean?.let { form(it) } ?: emptyMap()) + params, callback)

    override fun <T> login(loginBean: LoginBean, callback: Callback<T>) = post("login", callback, loginBean)

    override fun <T> pwdLogin(pwdLoginBean: PwdLoginBean, callback: Callback<T>) = post("pwdLogin", callback, pwdLoginBean)

    override fun <T> verificationLogin(bean: VerificationLoginBean, callback: Callback<T>) =
        post("verificationLogin", callback, bean)

    override fun <T> modifyPwd(modifyPwdBean: ModifyPwdBean, callback: Callback<T>) = post("modifyPwd", callback, modifyPwdBean)

    override fun <T> getCode(codeBean: CodeBean, callback: Callback<T>) = post("getCode", callback, codeBean)

    /**
     * No bean and no pairs: the request carries only the token header, when one is stored.
     */
    override fun <T> destoryUser(callback: Callback<T>) = post("destoryUser", callback)

    override fun <T> getUserInfo(callback: Callback<T>) = get("getUserInfo", callback)

    override fun <T> realName(realName: RealNameBean, callback: Callback<T>) = post("realName", callback, realName)

    override fun <T> exchange(exchangeBean: ExchangeBean, callback: Callback<T>) = post("exchange", callback, exchangeBean)

    override fun <T> findInviteList(callback: Callback<T>) = get("findInviteList", callback)

    override fun <T> getAddressInfo(callback: Callback<T>) = get("getAddressInfo", callback)

    override fun <T> addAddressInfo(bean: AddressBean, callback: Callback<T>) = post("addAddressInfo", callback, bean)

    override fun <T> sendAppInfo(bean: LuckyAppInfoBean, callback: Callback<T>) = post("sendAppInfo", callback, bean)

    /**
     * size is passed through unchanged as the "size" query param.
     */
    override fun <T> getGoodsList(size: String, callback: Callback<T>) = get("getGoodsList", callback, "size" to size)

    override fun <T> getRecentAddressInfo(callback: Callback<T>) = get("getRecentAddressInfo", callback)

    override fun <T> updateApp(gameKey: String, callback: Callback<T>) = get("updateApp", callback, "gamekey" to gameKey)

    override fun <T> getNextTime(callback: Callback<T>) = get("getNextTime", callback)

    /**
     * The Long is sent as decimal text, e.g. 90000 becomes "90000".
     */
    override fun <T> setNextTime(nextTime: Long, callback: Callback<T>) =
        post("setNextTime", callback, null, "next_time" to nextTime.toString())

    override fun <T> getGoods(exchange_good_id: String, callback: Callback<T>) =
        get("getGoods", callback, "exchange_good_id" to exchange_good_id)

    override fun <T> gameInfo(gameKey: String, callback: Callback<T>) = get("gameInfo", callback, "gamekey" to gameKey)

    override fun <T> userStatistics(bean: RaffleStatisticsBean, callback: Callback<T>) = post("userStatistics", callback, bean)

    override fun <T> userStatisticsFail(network_status: String, callback: Callback<T>) =
        post("userStatisticsFail", callback, null, "network_status" to network_status)

    override fun <T> queryIpLocation(ip: String, callback: Callback<T>) = get("queryIpLocation", callback, "ip" to ip)

    /**
     * The user argument goes out as a single "user" form field.
     */
    override fun <T> banUser(user: String, callback: Callback<T>) = post("banUser", callback, null, "user" to user)

    /**
     * Two plain pairs and no bean; the parameter names are snake_case on the wire.
     */
    override fun <T> checkTheCheatingRisk(deviceToken: String, network_status: String, callback: Callback<T>) =
        post("checkTheCheatingRisk", callback, null, "device_token" to deviceToken, "network_status" to network_status)

    override fun <T> inviteIncome(callback: Callback<T>) = get("inviteIncome", callback)

    override fun <T> getRecordList(callback: Callback<T>) = get("getRecordList", callback)

    /**
     * A POST with no fields; only the token header, when one is stored, identifies the caller.
     */
    override fun <T> userLotteryStatistics(callback: Callback<T>) = post("userLotteryStatistics", callback)

    override fun <T> userLotteryStatisticsNum(callback: Callback<T>) = get("userLotteryStatisticsNum", callback)

    companion object {
        private const val KEY_BASE_URL = "gemdungeon.baseUrl"
        // Used only when neither the system property nor the meta-data gives a url.
        private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

        // Renaming the Java getter to instance() avoids a JVM clash with the @JvmStatic
        // getInstance below, which both Kotlin and Java can call.
        @get:JvmName("instance")
        val instance: DataRepository by lazy { DataRepository() }

        @JvmStatic
        fun getInstance() = instance
    }
}
