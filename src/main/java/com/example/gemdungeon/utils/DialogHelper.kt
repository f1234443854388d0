/*
 * Builds and shows the app's dialogs by wrapping a dedicated callback object in a new
 * BaseFlyDialogFragment bound to the owner's context, then handing it to
 * FlyDialogHelper.safeShowDialog. Two flags keep the registration and password-login dialogs from
 * being opened again while they are set. A shared Handler with a self-reposting Runnable drives a
 * 60-second countdown on a verification-code button. The counter, button reference and Handler
 * live on this singleton, so every caller that posts mRunnable drives the same countdown.
 */
package com.example.gemdungeon.utils

import android.app.Activity
import android.os.Handler
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ext.getContext
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.FlyDialogHelper

object DialogHelper {
    /**
     * While true, the matching show method below returns at once; this object only ever sets them
     * to true.
     */
    internal var isShowLoginDialog = false
    internal var isShowPwdLoginDialog = false

    /**
     * The !! throws a NullPointerException if getContext returns null; empty cancel or ensure
     * labels are passed through unchanged.
     */
    fun showConfirmDialog(
        owner: LifecycleOwner,
        title: String = "温馨提示",
        content: String,
        cancel: String = "",
        ensure: String = "",
        cancelCallback: () -> Unit = {},
        ensureCallback: () -> Boolean = { true }
    ) {
        val dialog = BaseFlyDialogFragment().init(
            getContext(owner)!!, ConfirmDialogCallback(
                title,
                content,
                cancel,
                ensure,
                cancelCallback,
                ensureCallback
            )
        )
        FlyDialogHelper.safeShowDialog(dialog)
    }

    /**
     * Takes an Activity and uses it directly as the context, with no null check, and also passes
     * it into CoinDialogCallback.
     */
    fun showCoinDialog(
        owner: Activity,
        title: String = "温馨提示",
        content: String,
        cancel: String = "",
        ensure: String = "",
        cancelCallback: () -> Unit = {},
        ensureCallback: () -> Boolean = { true }
    ) {
        val dialog = BaseFlyDialogFragment().init(
            owner, CoinDialogCallback(
                title,
                content,
                owner,
                cancel,
                ensure,
                cancelCallback,
                ensureCallback
            )
        )
        FlyDialogHelper.safeShowDialog(dialog)
    }

    /**
     * Same parameters as showCoinDialog, but the Activity is used only as the context and is not
     * given to LandscapeCoinDialogCallback.
     */
    fun showLandscapeCoinDialog(
        owner: Activity,
        title: String = "温馨提示",
        content: String,
        cancel: String = "",
        ensure: String = "",
        cancelCallback: () -> Unit = {},
        ensureCallback: () -> Boolean = { true }
    ) {
        val dialog = BaseFlyDialogFragment().init(
            owner, LandscapeCoinDialogCallback(
                title,
                content,
                cancel,
                ensure,
                cancelCallback,
                ensureCallback
            )
        )
        FlyDialogHelper.safeShowDialog(dialog)
    }

    fun showPrivacy(
        owner: LifecycleOwner,
        denyCallback: () -> Unit = {},
        agreeCallback: () -> Unit = {},
        denyVisible: Boolean = true,
        agreeVisible: Boolean = true,
        isCancelable: Boolean = false
    ) {
        val dialog = BaseFlyDialogFragment().init(
            getContext(owner)!!,
            PrivacyDialogCallback(
                isCancelable, denyVisible, agreeVisible, denyCallback, agreeCallback
            )
        )
        FlyDialogHelper.safeShowDialog(dialog)
    }

    fun pwdLoginDialog(
        owner: LifecycleOwner,
        loginSuccessCallback: () -> Unit = {}
    ) {
        // The flag is set before the dialog is built, so any further call while it is set is
        // ignored rather than stacking a second dialog.
        if (isShowPwdLoginDialog) return
        isShowPwdLoginDialog = true
        val dialog = BaseFlyDialogFragment().init(
            getContext(owner)!!,
            PwdLoginDialogCallback(owner, loginSuccessCallback)
        )
        FlyDialogHelper.safeShowDialog(dialog)
    }

    fun registerDialog(
        owner: LifecycleOwner,
        loginSuccessCallback: () -> Unit = {}
    ) {
        // Same guard as pwdLoginDialog but on its own flag, so the two dialogs are tracked
        // independently.
        if (isShowLoginDialog) return
        isShowLoginDialog = true
        val dialog = BaseFlyDialogFragment().init(
            getContext(owner)!!,
            RegisterDialogCallback(owner, loginSuccessCallback)
        )
        FlyDialogHelper.safeShowDialog(dialog)
    }

    fun modifyLoginPwd(
        owner: LifecycleOwner,
        modifySuccess: () -> Unit = {}
    ) {
        val dialog = BaseFlyDialogFragment().init(getContext(owner)!!, ModifyLoginPwdCallback(owner, modifySuccess))
        FlyDialogHelper.safeShowDialog(dialog)
    }
    fun showGiftDialog(
        owner: LifecycleOwner,
        watchAd: () -> Unit = {}
    ) {
        val dialog = BaseFlyDialogFragment().init(getContext(owner)!!, GiftDialogCallback(watchAd))
        FlyDialogHelper.safeShowDialog(dialog)
    }
    fun showReviveDialog(
        owner: LifecycleOwner,
        watchAd: () -> Unit = {}
    ) {
        val dialog = BaseFlyDialogFragment().init(getContext(owner)!!, ReviveDialogCallback(watchAd))
        FlyDialogHelper.safeShowDialog(dialog)
    }
    fun realNameDialog(
        owner: LifecycleOwner
    ) {
        val dialog = BaseFlyDialogFragment().init(getContext(owner)!!, RealNameDialogCallback())
        FlyDialogHelper.safeShowDialog(dialog)
    }
    fun wheelRewardDialog(
        owner: LifecycleOwner,
        reward: String,
        rewardCallback:()->Unit,
    ) {
        val dialog = BaseFlyDialogFragment().init(getContext(owner)!!, WheelRewardDialogCallback(reward,rewardCallback))
        FlyDialogHelper.safeShowDialog(dialog)
    }
    /**
     * Button whose text and enabled state the countdown updates; if null, the countdown still
     * ticks but changes no view.
     */
    internal var mLoginBtCode: AppCompatButton? = null
    private var mCountDown = 60
    internal val mHandler = Handler()
    /**
     * Each run decrements the counter, shows the remaining seconds and reposts itself after 1000
     * ms, so 60 becomes 59 and the button reads "(59s)". After the run that shows "(0s)", the next
     * run sees 0, restores 60, re-enables the button and removes every pending callback on
     * mHandler.
     */
    internal val mRunnable = object : Runnable {
        override fun run() {
            if (mCountDown == 0) {
                mCountDown = 60
                mLoginBtCode?.text = "获取"
                mLoginBtCode?.isEnabled = true
                mHandler.removeCallbacksAndMessages(null)
            } else {
                --mCountDown
                mLoginBtCode?.let {
                    it.text = "(${mCountDown}s)"
                }
                mHandler.postDelayed(this, 1000)
            }
        }
    }
}
