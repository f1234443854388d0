/*
 * Sets up the real-name dialog: on a non-repeating click it reads the name and ID number fields,
 * rejects an empty value with a tip, and sends both in a RealNameBean through DataRepository. The
 * reply handler shows the server message and, on acceptance, copies the values into the cached
 * user info and closes the dialog.
 */
package com.example.gemdungeon.utils

import android.view.View
import androidx.databinding.DataBindingUtil
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.RealNameBean
import com.example.gemdungeon.databinding.DialogRealNameBinding
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.repository.DataRepository
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.fly.base.dialog.BaseFlyDialogFragment
import com.tiamosu.fly.base.dialog.FlyDialogHelper
import com.tiamosu.fly.base.dialog.IFlyDialogCallback
import com.tiamosu.fly.ext.clickNoRepeat

class RealNameDialogCallback : IFlyDialogCallback {

    override fun initView(dialog: BaseFlyDialogFragment, contentView: View) {
        val binding = DataBindingUtil.bind<DialogRealNameBinding>(contentView)
        binding?.apply {
            realNameBtLogin.clickNoRepeat {
                // The name comes from realNameEdPhone and the ID number from realNameEdCode.
                val realName = realNameEdPhone.text.toString()
                val idCardNo = realNameEdCode.text.toString()
                // Only emptiness is checked, and the name is checked first, so with both fields
                // empty only the name tip shows.
                if (StringUtils.isEmpty(realName)) {
                    PopTip.show("请输入正确的真实姓名")
                    return@clickNoRepeat
                }
                if (StringUtils.isEmpty(idCardNo)) {
                    PopTip.show("请输入正确的身份证号码")
                    return@clickNoRepeat
                }
                // The values captured here are the ones the callback stores later; the fields are
                // not read again.
                val realNameBean = RealNameBean(realName, idCardNo)
                DataRepository.getInstance().realName(realNameBean, stringCallback {
                    // The server message is shown either way. Only an accepted request writes the
                    // cached userInfo (nothing when it is null) and closes the dialog.
                    onResult { result ->
                        PopTip.show(result.msg)
                        if (!result.isSuccess) return@onResult
                        UserManager.userInfo?.real_name = realName
                        UserManager.userInfo?.card_no = idCardNo
                        FlyDialogHelper.safeCloseDialog(dialog)
                    }
                })
            }
        }
    }

    override fun bindLayout() = R.layout.dialog_real_name

    override fun bindTheme() = com.game.nyjtone.R.style.CommonDialogStyle
}
