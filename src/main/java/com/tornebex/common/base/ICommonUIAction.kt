/*
 * The default actions a page gets by implementing this interface, so a page needs to override only
 * what it changes. These are the targets for the loading and toast states CommonViewModel sends.
 */
package com.tornebex.common.base

import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * 页面的通用 UI 动作；加载框与提示用 DialogX，状态页默认不做处理
 */
interface ICommonUIAction {

    fun showToast(msg: String) {
        PopTip.show(msg)
    }

    /**
     * @param config 加载框上的文字，null 时只显示加载动画
     */
    fun showLoading(config: CharSequence? = null) {
        WaitDialog.show(config ?: "")
    }

    fun hideLoading() {
        // Dismisses the wait dialog whatever text it was shown with.
        WaitDialog.dismiss()
    }

    fun showViewLoading() {}

    fun showViewSuccess() {}

    fun showViewEmpty() {}

    fun showViewError() {}
}
