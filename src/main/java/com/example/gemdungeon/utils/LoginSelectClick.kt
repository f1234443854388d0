/*
 * Flips a shared Ref.BooleanRef checkbox flag and loads the matching image; other code holding the
 * same Ref sees the change.
 */
package com.example.gemdungeon.utils

import android.view.View
import com.tornebex.common.ext.loadImage
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.DialogLoginBinding
import kotlin.jvm.internal.Ref

class LoginSelectClick(
    private val isSelect: Ref.BooleanRef,
    private val binding: DialogLoginBinding,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The image shows the new state, so a flag that was true becomes false and gets the normal
        // icon.
        if (isSelect.element) {
            binding.loginIvSelect.loadImage(R.drawable.ic_cb_yellow_normal)
        } else {
            binding.loginIvSelect.loadImage(R.drawable.ic_cb_yellow_checked)
        }
        isSelect.element = !isSelect.element
    }
}
