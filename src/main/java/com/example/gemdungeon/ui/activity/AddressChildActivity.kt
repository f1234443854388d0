/*
 * Form that either adds a delivery address or edits the one passed in under
 * ADDRESS_CHILD_EDIT_INFO. initParameters reads the optional bean, and initView fills the title
 * and fields only when that bean exists. The save handler validates the input, builds a new
 * AddressBean and sends it through addAddressInfo. Adding and editing use the same request and
 * differ only in the id, which is the edited bean's id or "0" for a new address.
 */
package com.example.gemdungeon.ui.activity

import android.os.Bundle
import android.view.View
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.AddressBean
import com.example.gemdungeon.databinding.FragmentChildAddressBinding
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.utils.repository.DataRepository
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.clickNoRepeat

class AddressChildActivity : BaseActivity() {
    companion object {
        const val ADDRESS_CHILD_EDIT_INFO = "ADDRESS_CHILD_EDIT_INFO"
    }

    private var addressBeanEdit: AddressBean? = null

    private val dataBinding: FragmentChildAddressBinding by lazyDataBinding()
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_child_address)
    }

    override fun initParameters(bundle: Bundle?) {
        // This stays null when the page was started from the add button, and both initView and the
        // save handler branch on it.
        addressBeanEdit = bundle?.getParcelable(ADDRESS_CHILD_EDIT_INFO)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        fillStatus(dataBinding.addressChildTop)
        if (addressBeanEdit != null) {
            dataBinding.addressChildTitle.text = "编辑收货地址"
            dataBinding.addressChildEdName.setText(addressBeanEdit?.receive_name)
            dataBinding.addressChildEdPhone.setText(addressBeanEdit?.receive_tel)
            dataBinding.addressChildEdDes.setText(addressBeanEdit?.receive_address)
            // The default switch is on only when default_status is exactly 1; any other value
            // leaves it off.
            dataBinding.addressWitch.isChecked = addressBeanEdit?.default_status == 1
        }
    }

    override fun initEvent() {
        super.initEvent()
        dataBinding.addressChildBack.clickNoRepeat {
            finish()
        }
        dataBinding.addressChildSave.clickNoRepeat {
            // text?.toString() can yield null, and StringUtils.isEmpty below treats null and ""
            // alike as empty.
            val name = dataBinding.addressChildEdName.text?.toString()
            val phone = dataBinding.addressChildEdPhone.text?.toString()
            val address = dataBinding.addressChildEdDes.text?.toString()
            val defaultStatus = if (dataBinding.addressWitch.isChecked) {
                1
            } else {
                0
            }
            // The checks run in order, and the first failure shows a tip and stops the save. For
            // example, name "Li" with the 10-character phone "1380013800" passes the name check
            // and stops at the length check. Only the length of the phone is checked, not whether
            // it is all digits.
            if (StringUtils.isEmpty(name)) {
                PopTip.show("请填写收货人姓名")
                return@clickNoRepeat
            } else if (StringUtils.isEmpty(phone)) {
                PopTip.show("请正确填写收货人手机号")
                return@clickNoRepeat
            } else if (phone?.length != 11) {
                PopTip.show("请正确填写收货人手机号")
                return@clickNoRepeat
            } else if (StringUtils.isEmpty(address)) {
                PopTip.show("请填写省市区+街道、楼门牌号等")
                return@clickNoRepeat
            }
            // The !! cannot throw, because the empty checks above already returned for a null name
            // or address.
            val bean = AddressBean(
                receive_name = name!!,
                receive_tel = phone,
                receive_address = address!!,
                default_status = defaultStatus,
                id = addressBeanEdit?.id ?: "0"
            )
            requestAddressAdd(bean)
        }
    }

    override fun doBusiness() {

    }

    private fun requestAddressAdd(addressBean: AddressBean) {
        DataRepository.getInstance().addAddressInfo(addressBean, stringCallback {
            // Loading is shown while the request runs. A saved address hides it after 500 ms and
            // closes the page; a refusal hides it and shows the server's message.
            showLoading()
            onResult {
                if (!it.isSuccess) {
                    hideLoading()
                    PopTip.show(it.msg)
                    return@onResult
                }
                postDelayed({
                    hideLoading()
                    finish()
                }, 500)
            }
        })
    }
}
