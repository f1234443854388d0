/*
 * Makes a span of text clickable; a tap opens DialogHelper's privacy dialog with denyVisible set
 * to false.
 */
package com.example.gemdungeon.utils

import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.LifecycleOwner

class PrivacySpan(val owner: LifecycleOwner) : ClickableSpan() {
    override fun onClick(widget: View) {
        DialogHelper.showPrivacy(owner = owner, denyVisible = false)
    }
}
