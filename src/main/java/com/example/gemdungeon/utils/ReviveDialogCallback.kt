/*
 * Supplies the revive dialog's layout, theme and view setup. Back presses and outside touches are
 * turned off, so the two buttons are the user's only way to act on it.
 */
package com.example.gemdungeon.utils

import android.view.View
import androidx.databinding.DataBindingUtil
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogReviveBinding
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.ext.clickNoRepeat

/**
 * 复活弹窗：看视频复活或放弃
 */
class ReviveDialogCallback(
    private val watchAd: () -> Unit
) : IFlyDialogCallback {

    override fun bindLayout() = R.layout.dialog_revive

    override fun bindTheme() = com.game.nyjtone.R.style.CommonDialogStyle

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        dialog.isCancelable = false
        DataBindingUtil.bind<DialogReviveBinding>(contentView)?.apply {
            // Each tap builds a fresh ReviveWatchClick from watchAd and the dialog and invokes it
            // with the tapped view.
            btnWatch.clickNoRepeat { ReviveWatchClick(watchAd, dialog).invoke(it) }
            btnClose.clickNoRepeat { ReviveCloseClick(dialog).invoke(it) }
        }
    }
}
