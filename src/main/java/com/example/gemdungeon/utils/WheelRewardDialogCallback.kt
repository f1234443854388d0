/*
 * Implements IFlyDialogCallback for the wheel reward dialog. The dialog takes its layout and theme
 * from the two bind methods, then calls initView with the inflated view, where the reward text is
 * filled in and both buttons are wired.
 */
package com.example.gemdungeon.utils

import android.view.View
import androidx.databinding.DataBindingUtil
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogWheelRewardBinding
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.base.dialog.safeCloseDialog
import com.tiamosu.fly.ext.clickNoRepeat

/**
 * 转盘奖励弹窗：领取时回调后关闭，关闭按钮只关闭
 */
class WheelRewardDialogCallback(
    private val reward: String,
    private val rewardCallback: () -> Unit
) : IFlyDialogCallback {

    override fun bindLayout() = R.layout.dialog_wheel_reward

    override fun bindTheme() = com.game.nyjtone.R.style.CommonDialogStyle

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        // Back and outside touches are ignored, so the dialog ends only through one of its
        // buttons.
        dialog.isCancelable = false
        DataBindingUtil.bind<DialogWheelRewardBinding>(contentView)?.apply {
            wheelRewardTvContent.text = reward
            wheelRewardBtn.clickNoRepeat {
                // The callback runs before the close, so it still sees the dialog open; if it
                // throws, the close is skipped.
                rewardCallback.invoke()
                dialog.safeCloseDialog()
            }
            wheelRewardClose.clickNoRepeat { dialog.safeCloseDialog() }
        }
    }
}
