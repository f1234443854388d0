/*
 * Builds the coin dialog's native-ad loader and its two button handlers. The cancel handler closes
 * the dialog and releases the ad unconditionally; the ensure handler leaves both to its callback's
 * answer.
 */
package com.example.gemdungeon.utils

import android.view.View
import com.example.gemdungeon.databinding.DialogCoinBinding
import com.example.gemdungeon.gromore.feed.AdNativeUtils
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.safeCloseDialog

/**
 * 金币弹窗的点击与信息流广告回调，供 [CoinDialogCallback] 使用
 */
internal fun DialogCoinBinding.initLoaderCallback(adUtils: AdNativeUtils): () -> Unit = { adUtils.show(coinNative) }

// Closes before cancelCallback runs, so cancelling always dismisses.
internal fun coinCancelClick(
    dialog: BaseFlyDialogFragment,
    adUtils: AdNativeUtils,
    cancelCallback: () -> Unit
): (View) -> Unit = {
    dialog.safeCloseDialog()
    adUtils.onDestroy()
    cancelCallback.invoke()
}

// The dialog only closes when ensureCallback returns true.
internal fun coinEnsureClick(
    ensureCallback: () -> Boolean,
    dialog: BaseFlyDialogFragment,
    adUtils: AdNativeUtils
): (View) -> Unit = {
    if (ensureCallback.invoke()) {
        // The ad is released only together with the close, so a false answer keeps the ad shown
        // and the dialog usable.
        dialog.safeCloseDialog()
        adUtils.onDestroy()
    }
}
