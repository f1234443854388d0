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
            // Both fields must be non-empty. No format check is made on either.
            realNameBtLogin.clickNoRepeat {
                val phone = realNameEdPhone.text.toString()
                val code = realNameEdCode.text.toString()
                // phone holds the real name and code holds the ID number, as the messages and
                // fields below show.
                if (StringUtils.isEmpty(phone)) {
                    PopTip.show("请输入正确的真实姓名")
                    return@clickNoRepeat
                }
                if (StringUtils.isEmpty(code)) {
                    PopTip.show("请输入正确的身份证号码")
                    return@clickNoRepeat
                }
                val realNameBean = RealNameBean(phone, code)
                val repository = DataRepository.getInstance()
                repository.realName(realNameBean, stringCallback {
                    // The server message is shown either way. Only an accepted request writes the
                    // cached userInfo (nothing when it is null) and closes the dialog.
                    onResult { t ->
                        PopTip.show(t.msg)
                        if (!t.isSuccess) return@onResult
                        UserManager.userInfo?.real_name = phone
                        UserManager.userInfo?.card_no = code
                        FlyDialogHelper.safeCloseDialog(dialog)
                    }
                })
            }
        }
    }

    override fun bindLayout() = R.layout.dialog_real_name

    override fun bindTheme() = com.game.nyjtone.R.style.CommonDialogStyle
}
