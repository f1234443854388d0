/*
 * Shows the privacy policy dialog: initView loads a bundled HTML page into the binding's WebView
 * and wires the deny and agree buttons to the caller's callbacks. Whether the dialog is cancelable
 * and which buttons are visible come from the constructor flags. Agree closes the dialog after its
 * callback runs; deny never closes it.
 */
package com.example.gemdungeon.utils

import android.view.View
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogPrivacyBinding
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.base.dialog.safeCloseDialog
import com.tiamosu.fly.ext.clickNoRepeat

class PrivacyDialogCallback(
    private val isCancelable: Boolean,
    private val denyVisible: Boolean,
    private val agreeVisible: Boolean,
    private val denyCallback: () -> Unit,
    private val agreeCallback: () -> Unit
) : IFlyDialogCallback {

    override fun bindLayout(): Int {
        return R.layout.dialog_privacy
    }

    override fun bindTheme(): Int {
        return com.game.nyjtone.R.style.CommonDialogStyle
    }

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        dialog.isCancelable = isCancelable
        DataBindingUtil.bind<DialogPrivacyBinding>(contentView)?.apply {
            privacyWebview.apply {
                this.settings.apply {
                    allowFileAccess = true
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    databaseEnabled = true
                    domStorageEnabled = true
                }
                loadUrl("file:///android_asset/privacy.html")
            }
            privacyTvDeny.isVisible = denyVisible
            // Deny leaves the dialog open; any closing after a denial is up to denyCallback.
            privacyTvDeny.clickNoRepeat { denyCallback.invoke() }
            privacyTvAgree.isVisible = agreeVisible
            privacyTvAgree.clickNoRepeat {
                agreeCallback.invoke()
                dialog.safeCloseDialog()
            }
        }
    }
}
