/*
 * Click handler object that ignores the clicked view and closes the dialog it was built with.
 */
package com.example.gemdungeon.utils

import android.view.View
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.safeCloseDialog

internal class ReviveCloseClick(
    private val dialog: BaseFlyDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) = dialog.safeCloseDialog()
}
