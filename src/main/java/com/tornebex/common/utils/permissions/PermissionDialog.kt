/*
 * Tells the user which permissions were permanently denied and leaves the jump to settings to the
 * caller.
 */
package com.tornebex.common.utils.permissions

import androidx.fragment.app.FragmentActivity
import com.kongzue.dialogx.dialogs.MessageDialog

object PermissionDialog {

    /**
     * 权限被永久拒绝时的提示框；点“去设置”执行 onSetting（打开权限设置页）
     */
    fun showPermissionDialog(activity: FragmentActivity, permissions: List<String>, onSetting: () -> Unit) {
        // Shows nothing for a finishing activity or an empty list.
        if (activity.isFinishing || permissions.isEmpty()) return
        // Only the last dotted segment is listed, so android.permission.CAMERA shows as CAMERA.
        val names = permissions.joinToString("\n") { it.substringAfterLast('.') }
        MessageDialog.show("权限申请", "以下权限被拒绝，请在设置中手动授予：\n$names", "去设置", "取消")
            .setOkButton { _, _ ->
                onSetting()
                false
            }
    }
}
