/*
 * Declares the remote calls the app can make: several login styles, password change, verification
 * codes, user account and real-name data, exchanges, invites, addresses, goods, app updates,
 * timing values, statistics, IP lookup, user bans and cheating-risk checks. Every method takes a
 * Callback<T> that receives the outcome asynchronously. Some methods also take a bean or a plain
 * string or number describing the request. Each returns a nullable RxJava Disposable as the
 * caller's handle on the pending call.
 */
package com.example.gemdungeon.utils.repository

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
import com.tiamosu.fly.http.callback.Callback
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Callers depend only on this contract, and the implementation decides how each request is sent.
 * Each method's T is fixed by the callback the caller passes in, so the interface sets no response
 * type.
 */
interface IRemoteRequest {

    /**
     * The bean carries the login fields and the callback gets the result or error. A non-null
     * Disposable can be disposed to drop the pending call, so callers must null-check it before
     * disposing.
     */
    fun <T> login(
        loginBean: LoginBean,
        callback: Callback<T>
    ): Disposable?

    fun <T> pwdLogin(
        pwdLoginBean: PwdLoginBean,
        callback: Callback<T>
    ): Disposable?

    fun <T> verificationLogin(
        bean: VerificationLoginBean,
        callback: Callback<T>
    ): Disposable?

    fun <T> modifyPwd(
        modifyPwdBean: ModifyPwdBean,
        callback: Callback<T>
    ): Disposable?


    fun <T> getCode(
        codeBean: CodeBean,
        callback: Callback<T>
    ): Disposable?

    fun <T> destoryUser(
        callback: Callback<T>
    ): Disposable?

    fun <T> getUserInfo(
        callback: Callback<T>
    ): Disposable?

    fun <T> realName(
        realName: RealNameBean,
        callback: Callback<T>
    ): Disposable?

    fun <T> exchange(
        exchangeBean: ExchangeBean,
        callback: Callback<T>
    ): Disposable?


    fun <T> findInviteList(
        callback: Callback<T>
    ): Disposable?

    fun <T> getAddressInfo(
        callback: Callback<T>
    ): Disposable?


    fun <T> addAddressInfo(
        bean: AddressBean,
        callback: Callback<T>
    ): Disposable?

    fun <T> sendAppInfo(
        bean: LuckyAppInfoBean,
        callback: Callback<T>
    ): Disposable?


    fun <T> getGoodsList(
        size: String,
        callback: Callback<T>
    ): Disposable?

    fun <T> getRecentAddressInfo(
        callback: Callback<T>
    ): Disposable?
    fun <T> updateApp(
        gameKey: String,
        callback: Callback<T>
    ): Disposable?

    fun <T> getNextTime(
        callback: Callback<T>
    ): Disposable?

    fun <T> setNextTime(
        nextTime: Long,
        callback: Callback<T>
    ): Disposable?
    fun <T> getGoods(
        exchange_good_id: String,
        callback: Callback<T>
    ): Disposable?

    fun <T> gameInfo(gameKey: String, callback: Callback<T>): Disposable?

    fun <T> userStatistics(bean: RaffleStatisticsBean, callback: Callback<T>): Disposable?

    fun <T> userStatisticsFail(network_status: String, callback: Callback<T>): Disposable?
    fun <T> queryIpLocation(ip: String, callback: Callback<T>): Disposable?

    fun <T> banUser(user: String, callback: Callback<T>): Disposable?

    fun <T> checkTheCheatingRisk(deviceToken: String, network_status: String, callback: Callback<T>): Disposable?

    fun <T> inviteIncome(callback: Callback<T>): Disposable?

    fun <T> getRecordList(callback: Callback<T>): Disposable?

    fun <T> userLotteryStatistics(callback: Callback<T>): Disposable?

    fun <T> userLotteryStatisticsNum(callback: Callback<T>): Disposable?

}
