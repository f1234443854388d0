/*
 * Shows the landscape coin dialog: initView binds the layout, fills title and content, and wires
 * the cancel and ensure buttons to the two callbacks. Cancel closes first and then calls
 * cancelCallback; ensure closes only when ensureCallback returns true.
 */
package com.example.gemdungeon.utils

import android.view.View
import androidx.databinding.DataBindingUtil
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogLandscapeCoinBinding
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.base.dialog.safeCloseDialog
import com.tiamosu.fly.ext.clickNoRepeat

/**
 * 横屏金币弹窗，与 [ConfirmDialogCallback] 行为一致，布局不同。
 *
 * @param cancel 非空时替换取消按钮的文字
 */
class LandscapeCoinDialogCallback(
    private val title: String,
    private val content: String,
    private val cancel: String,
    private val ensure: String,
    private val cancelCallback: () -> Unit,
    private val ensureCallback: () -> Boolean
) : IFlyDialogCallback {

    override fun bindLayout(): Int {
        return R.layout.dialog_landscape_coin
    }

    override fun bindTheme(): Int {
        return com.game.nyjtone.R.style.CommonDialogStyle
    }

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        // Non-cancelable, so back press or an outside touch never dismisses it; only the buttons
        // end it.
        dialog.isCancelable = false
        DataBindingUtil.bind<DialogLandscapeCoinBinding>(contentView)?.apply {
            tvTitle.text = title
            tvContent.text = content

            if (cancel.isNotEmpty()) {
                tvCancel.text = cancel
            }
            tvCancel.clickNoRepeat {
                dialog.safeCloseDialog()
                cancelCallback.invoke()
            }

            // An empty ensure keeps the layout's own label, the same rule as cancel.
            if (ensure.isNotEmpty()) {
                tvEnsure.text = ensure
            }
            tvEnsure.clickNoRepeat {
                // A false result leaves the dialog showing, so the caller can keep it up, e.g. to
                // let the user try again.
                if (ensureCallback.invoke()) {
                    dialog.safeCloseDialog()
                }
            }
        }
    }
}
