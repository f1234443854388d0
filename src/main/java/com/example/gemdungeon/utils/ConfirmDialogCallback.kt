/*
 * Builds a two-button confirmation dialog for the fly dialog framework: bindLayout and bindTheme
 * supply the layout and style, and initView binds the inflated view, fills title and content, and
 * wires both buttons. Cancel always closes and then reports; ensure asks its callback whether to
 * close.
 */
package com.example.gemdungeon.utils

import android.view.View
import androidx.databinding.DataBindingUtil
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogConfirmBinding
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.base.dialog.safeCloseDialog
import com.tiamosu.fly.ext.clickNoRepeat

class ConfirmDialogCallback(
    private val title: String,
    private val content: String,
    private val cancel: String,
    private val ensure: String,
    private val cancelCallback: () -> Unit,
    private val ensureCallback: () -> Boolean
) : IFlyDialogCallback {

    override fun bindLayout(): Int {
        return R.layout.dialog_confirm
    }

    override fun bindTheme(): Int {
        return com.game.nyjtone.R.style.CommonDialogStyle
    }

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        // Back press and outside touch cannot dismiss it, so from the user's side the dialog ends
        // only through its two buttons.
        dialog.isCancelable = false
        DataBindingUtil.bind<DialogConfirmBinding?>(contentView)?.apply {
            confirmTvTitle.text = title
            confirmTvContent.text = content

            // An empty string keeps whatever label the layout defines, e.g. passing "" leaves the
            // default cancel text.
            if (cancel.isNotEmpty()) {
                confirmTvCancel.text = cancel
            }
            confirmTvCancel.clickNoRepeat {
                // Closes before the callback runs, so cancelCallback sees the dialog already
                // dismissed.
                dialog.safeCloseDialog()
                cancelCallback.invoke()
            }

            if (ensure.isNotEmpty()) {
                confirmTvEnsure.text = ensure
            }
            // The dialog only closes when ensureCallback returns true
            confirmTvEnsure.clickNoRepeat {
                if (ensureCallback.invoke()) {
                    dialog.safeCloseDialog()
                }
            }
        }
    }
}
