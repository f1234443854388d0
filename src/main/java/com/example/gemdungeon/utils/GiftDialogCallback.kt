/*
 * Shows a gift dialog offering an ad: the watch button runs watchAd and then closes, and the
 * cancel button only closes. Unlike the confirm dialog it does not set isCancelable, so back-press
 * dismissal follows the fragment's default.
 */
package com.example.gemdungeon.utils

import android.view.View
import androidx.databinding.DataBindingUtil
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogGiftBinding
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.base.dialog.safeCloseDialog
import com.tiamosu.fly.ext.clickNoRepeat

class GiftDialogCallback(
    private val watchAd: () -> Unit
) : IFlyDialogCallback {

    override fun bindLayout(): Int {
        return R.layout.dialog_gift
    }

    override fun bindTheme(): Int {
        return com.game.nyjtone.R.style.CommonDialogStyle
    }

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        DataBindingUtil.bind<DialogGiftBinding>(contentView)?.apply {
            // also runs the close only after watchAd returns; if watchAd throws, the dialog stays
            // open.
            btnWatch.clickNoRepeat { watchAd.invoke().also { dialog.safeCloseDialog() } }
            btnCancel.clickNoRepeat { dialog.safeCloseDialog() }
        }
    }
}
