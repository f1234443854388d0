/*
 * Sets up a cancelable coin dialog by binding its layout and filling in the title and content
 * text. When native ads are enabled, it shows the ad container and starts the native ad loader
 * with a callback built from the binding. The cancel and confirm buttons keep their layout labels
 * unless non-empty labels are passed in. Both buttons send clicks, guarded against repeated taps,
 * to handlers that get the dialog and the ad helper.
 */
package com.example.gemdungeon.utils

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogCoinBinding
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.feed.AdNativeUtils
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.ext.clickNoRepeat

class CoinDialogCallback(
    private val title: String,
    private val content: String,
    private val owner: Activity,
    private val cancel: String,
    private val ensure: String,
    private val cancelCallback: () -> Unit,
    private val ensureCallback: () -> Boolean,
) : IFlyDialogCallback {

    override fun bindTheme(): Int {
        return com.game.nyjtone.R.style.CommonDialogStyle
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_coin
    }

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        dialog.setCancelable(true)
        // If the view cannot be bound, this returns before any text, ad or click handler is set,
        // so the dialog shows the bare layout.
        val binding = DataBindingUtil.bind<DialogCoinBinding>(contentView) ?: return
        binding.coinTvTitle.text = title
        binding.coinTvContent.text = content

        val adUtils = AdNativeUtils

        // The ad container is made visible only here, so with native ads off, its layout
        // visibility stays.
        if (GMInfoHelper.nativeStatus) {
            binding.coinNative.visibility = View.VISIBLE
            adUtils.initLoader(owner, binding.initLoaderCallback(adUtils))
        }

        if (cancel.isNotEmpty()) {
            binding.coinTvCancel.text = cancel
        }
        // coinCancelClick returns a view handler built from the dialog, ad helper and callback,
        // which is then invoked with the clicked view.
        binding.coinTvCancel.clickNoRepeat { coinCancelClick(dialog, adUtils, cancelCallback).invoke(it) }

        if (ensure.isNotEmpty()) {
            binding.coinTvEnsure.text = ensure
        }
        binding.coinTvEnsure.clickNoRepeat { coinEnsureClick(ensureCallback, dialog, adUtils).invoke(it) }
    }
}
