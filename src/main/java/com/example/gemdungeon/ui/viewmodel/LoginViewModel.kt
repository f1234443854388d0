/*
 * Holds one ObservableBoolean, false until set, whose changes notify data-bound views; there is no
 * other state.
 */
package com.example.gemdungeon.ui.viewmodel

import androidx.databinding.ObservableBoolean
import com.tornebex.common.base.CommonViewModel

class LoginViewModel : CommonViewModel() {
    /** 手机号输入框的清除图标是否显示 */
    val showDel = ObservableBoolean(false)
}
