/*
 * Click handler that ignores the view, runs watchAd first and only then closes the dialog; if
 * watchAd throws, the dialog stays open.
 */
package com.example.gemdungeon.utils

import android.view.View
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.safeCloseDialog

internal class ReviveWatchClick(
    private val watchAd: () -> Unit,
    private val dialog: BaseFlyDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        watchAd.invoke()
        dialog.safeCloseDialog()
    }
}
