/*
 * Clickable span that calls DialogHelper.showPrivacy with denyVisible and isCancelable both false.
 */
package com.example.gemdungeon.utils

import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.LifecycleOwner

class RegisterPrivacySpan(private val owner: LifecycleOwner) : ClickableSpan() {
    override fun onClick(widget: View) {
        DialogHelper.showPrivacy(owner, denyVisible = false, isCancelable = false)
    }
}
