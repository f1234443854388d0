/*
 * Toggles the agreement checkbox on the password-login dialog. Each tap swaps the loginPwdIvSelect
 * image and flips the isSelect flag, which PwdLoginClickHandler reads when given the same
 * reference.
 */
package com.example.gemdungeon.utils

import android.view.View
import com.tornebex.common.ext.loadImage
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogPwdloginBinding
import kotlin.jvm.internal.Ref

internal class PwdLoginCheckToggle(
    private val isSelect: Ref.BooleanRef,
    private val binding: DialogPwdloginBinding
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (isSelect.element) {
            binding.loginPwdIvSelect.loadImage(R.drawable.ic_cb_yellow_normal)
        } else {
            binding.loginPwdIvSelect.loadImage(R.drawable.ic_cb_yellow_checked)
        }

        isSelect.element = !isSelect.element
    }
}
