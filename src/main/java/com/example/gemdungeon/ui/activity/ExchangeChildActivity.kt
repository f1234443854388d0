/*
 * Runs a screen for exchanging one goods item. On start it loads the item by the id from the
 * launch bundle and fills in the most recent shipping address. The user sets a quantity with the
 * plus and minus buttons or by typing, then confirms to submit the exchange. The item id, address
 * id, quantity and unit value live in fields that the clicks, network callbacks and address
 * observer all share. The quantity field's TextWatcher is the one place that recomputes the count
 * and total labels.
 */
package com.example.gemdungeon.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.AddressItemBean
import com.example.gemdungeon.bean.ExChangeItemBean
import com.example.gemdungeon.bean.ExchangeBean
import com.example.gemdungeon.databinding.FragmentExchangeBinding
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.RangersHelper
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.addObserve
import com.tiamosu.fly.ext.clickNoRepeat
import com.tiamosu.fly.integration.gson.GsonFactory

/**
 * 兑换界面
 */
class ExchangeChildActivity : BaseActivity() {
    private val dataBinding by lazyDataBinding<FragmentExchangeBinding>()
    /**
     * Captured from UserManager in initView; nothing else in this class reads it.
     */
    private var userInfo: UserInfo? = null

    internal var exchangeId: String? = null
    internal var exchangeName: String? = null
    /**
     * The quantity to submit. The buttons keep it between 1 and 1000, but typing "0" in the field
     * sets it to 0, which is why the save handler checks for zero.
     */
    internal var number = 1
    /**
     * The unit value of the item. It stays 0.0 until requestGoodsInfo parses a value, so totals
     * computed before then show zero.
     */
    internal var currentExchangeValue = 0.0
    /**
     * Written by both requestAddressList and the addressSelect observer; whichever runs last
     * decides the address submitted.
     */
    internal var userAddressId: String? = null

    companion object {
        const val EXCHANGE_ID = "EXCHANGE_ID"
        const val EXCHANGE_NAME = "EXCHANGE_NAME"
        const val EXCHANGE_FRAGMENT = "EXCHANGE_FRAGMENT"
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_exchange)
    }



    override fun initParameters(bundle: Bundle?) {
        // The id arrives as an Int and is stored as text. getInt returns 0 for a missing key, so
        // with a bundle present exchangeId is "0" rather than empty.
        exchangeId = bundle?.getInt(EXCHANGE_ID).toString()
        exchangeName = bundle?.getString(EXCHANGE_NAME)
    }

    /**
     * Intentionally empty; the screen's work starts in initView.
     */
    override fun doBusiness() {
    }

    override fun initView(rootView: View) {
        // requestGoodsInfo relies on initParameters having set exchangeId before this runs.
        fillStatus(dataBinding.exchangeFragmentTop)
        userInfo = UserManager.userInfo
        requestAddressList()
        requestGoodsInfo()

    }

    override fun initEvent() {
        dataBinding.exchangeFragmentBtnBack.clickNoRepeat {
            finish()
        }

        // The empty-address row and the filled-address row open the same picker. The current id is
        // passed along, and the choice comes back only through the sharedViewModel observer, not
        // through an activity result.
        dataBinding.exchangeFragmentRlAddressEmpty.clickNoRepeat {
            val intent = Intent(this, AddressActivity::class.java)
            val bundle = Bundle()
            bundle.putString(AddressActivity.ADDRESS_FROM, EXCHANGE_FRAGMENT)
            bundle.putString(AddressActivity.USER_ADDRESS_ID, userAddressId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        dataBinding.exchangeFragmentRlAddressSelect.clickNoRepeat {
            val intent = Intent(this, AddressActivity::class.java)
            val bundle = Bundle()
            bundle.putString(AddressActivity.ADDRESS_FROM, EXCHANGE_FRAGMENT)
            bundle.putString(AddressActivity.USER_ADDRESS_ID, userAddressId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // The checks run in order, and the first failing one shows its tip and stops. The request
        // is sent only after the user confirms the dialog.
        dataBinding.exchangeFragmentBtnSave.clickNoRepeat {
            if (StringUtils.isEmpty(exchangeId)) {
                PopTip.show("商品不存在")
                return@clickNoRepeat
            }
            if (StringUtils.isEmpty(userAddressId)) {
                PopTip.show("请选择收货地址")
                return@clickNoRepeat
            }
            if (number == 0) {
                PopTip.show("请选择兑换数量")
                return@clickNoRepeat
            }
            DialogHelper.showConfirmDialog(
                this,
                "提示",
                "确认要进行兑换吗?兑换成功后金币将无法退回",
                "那算了",
                "确定兑换"
            ) {
                requestExChange()
                // The true is handed back to DialogHelper as the callback's result.
                true
            }

        }
        // Decrementing stops at 1. setText fires afterTextChanged, which then updates the count
        // and total labels.
        dataBinding.exchangeFragmentLessNumber.clickNoRepeat {
            if (number <= 1) {
                PopTip.show("不能再减啦")
            } else {
                number--
                dataBinding.exchangeFragmentNumber.setText(number.toString())
                // Moves the cursor to the end so that typing continues after the new number.
                dataBinding.exchangeFragmentNumber.setSelection(dataBinding.exchangeFragmentNumber.text.length)

            }

        }
        dataBinding.exchangeFragmentNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty field resets number to 1 but leaves the field empty, so the labels show
                // a single unit until the user types again.
                if (dataBinding.exchangeFragmentNumber.text.isNotEmpty()) {
                    // Every edit to the field drives `number`, including the edits made by the
                    // plus and minus buttons through setText. A typed value over 1000 becomes 1000.
                    number = (dataBinding.exchangeFragmentNumber.text).toString().toIntOrNull() ?: Int.MAX_VALUE
                    if (number > 1000) {
                        PopTip.show("不能再加啦")
                        dataBinding.exchangeFragmentNumber.setText("1000")
                        dataBinding.exchangeFragmentNumber.setSelection(dataBinding.exchangeFragmentNumber.text.length)
                        // setText("1000") re-enters this watcher, which sets number to 1000 and
                        // updates the labels, so returning here avoids writing labels from the
                        // value over the limit.
                        return
                    }
                    dataBinding.exchangeFragmentGoodsNum.setText("共" + dataBinding.exchangeFragmentNumber.text + "件")
                    // Total is the unit value times the count; for example, 12.5 × 3 shows as
                    // "￥37.5".
                    dataBinding.exchangeFragmentExchangeValue.setText("￥" + currentExchangeValue * number)
                    dataBinding.exchangeFragmentPrice.setText("￥" + currentExchangeValue * number)
                } else {
                    number = 1
                    dataBinding.exchangeFragmentGoodsNum.setText("共" + number + "件")
                    dataBinding.exchangeFragmentExchangeValue.setText("￥" + currentExchangeValue)
                    dataBinding.exchangeFragmentPrice.setText("￥" + currentExchangeValue)
                }
            }
        })
        dataBinding.exchangeFragmentAddNumber.clickNoRepeat {
            // Incrementing stops at 1000, matching the limit the watcher enforces on typed values.
            if (number > 999) {
                PopTip.show("不能再加啦")
            } else {
                number++
                dataBinding.exchangeFragmentNumber.setText(number.toString())
                dataBinding.exchangeFragmentNumber.setSelection(dataBinding.exchangeFragmentNumber.text.length)
            }

        }

    }

    override fun createObserver() {
        // Shows whatever address the picker selects and replaces any address requestAddressList
        // already loaded. The default badge appears only when default_status is 1.
        addObserve(sharedViewModel.addressSelect) {
            userAddressId = it?.id
            dataBinding.exchangeFragmentRlAddressSelect.visibility = View.VISIBLE
            dataBinding.exchangeFragmentRlAddressEmpty.visibility = View.GONE
            dataBinding.exchangeFragmentName.text = it?.receive_name
            dataBinding.exchangeFragmentPhone.text = it?.receive_tel
            dataBinding.exchangeFragmentAddress.text = it?.receive_address
            dataBinding.exchangeFragmentIsDefault.visibility =
                if (it?.default_status == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * 申请兑换
     */
    internal fun requestExChange() {
        // Guards the non-null assertions below; the save handler has already rejected empty ids
        // before the confirm dialog.
        if (exchangeId == null || userAddressId == null) {
            return
        }
        val bean = ExchangeBean(exchangeId!!, userAddressId!!, number)
        DataRepository.instance.exchange(bean, stringCallback {
            onResult {
                // A non-empty server message is shown in place of the default text, and in that
                // case the purchase is not reported to RangersHelper. A failed response shows
                // nothing.
                if (it.isSuccess) {
                    if (it.msg.isNotEmpty())
                        ToastUtils.showLong(it.msg)
                    else {
                        ToastUtils.showLong("申请兑换成功\n平台审核后会进行发货，请耐心等待")
                        RangersHelper.purchase(
                            "gift",
                            exchangeName!!,
                            exchangeId!!,
                            number,
                            "wechat",
                            "￥",
                            true,
                            1
                        )
                    }
                }
            }
        })
    }

    /**
     * 默认逻辑，自动获取最近的一条地址
     */
    private fun requestAddressList() {
        DataRepository.instance.getRecentAddressInfo(stringCallback {
            onResult {
                // Only a success with code 200 fills the address panel. Any other result shows the
                // empty row, which prompts the user to pick one.
                if (it.isSuccess && it.code == 200) {
                    // The data is parsed as one AddressItemBean. A null result still shows the
                    // filled panel, but with null fields and no address id.
                    val recentAddress = Gson().fromJson(it.data, AddressItemBean::class.java)
                    userAddressId = recentAddress?.id
                    dataBinding.exchangeFragmentRlAddressSelect.visibility = View.VISIBLE
                    dataBinding.exchangeFragmentRlAddressEmpty.visibility = View.GONE
                    dataBinding.exchangeFragmentName.text = recentAddress?.receive_name
                    dataBinding.exchangeFragmentPhone.text = recentAddress?.receive_tel
                    dataBinding.exchangeFragmentAddress.text = recentAddress?.receive_address
                    dataBinding.exchangeFragmentIsDefault.visibility =
                        if (recentAddress?.default_status == 1) View.VISIBLE else View.GONE
                } else {
                    dataBinding.exchangeFragmentRlAddressSelect.visibility = View.GONE
                    dataBinding.exchangeFragmentRlAddressEmpty.visibility = View.VISIBLE

                }
            }
        })
    }

    /**
     * 通过ID获取兑换信息
     */
    private fun requestGoodsInfo() {
        // With no id there is nothing to load, so the labels keep their layout values and
        // currentExchangeValue stays 0.0.
        if (StringUtils.isEmpty(exchangeId)) {
            PopTip.show("暂无商品id")
            return
        }
        DataRepository.instance.getGoods(exchangeId!!, stringCallback {
            onResult {
                if (it.isSuccess) {
                    var goodsInfo: ExChangeItemBean? = null
                    // A parse failure is only logged and leaves goodsInfo null, so the views below
                    // get null values.
                    try {
                        goodsInfo =
                            GsonFactory.getGson().fromJson(it.data, object :
                                TypeToken<ExChangeItemBean>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dataBinding.exchangeFragmentGoodsName.text = goodsInfo?.name
                    dataBinding.exchangeFragmentGoodsContent.text = goodsInfo?.content
                    dataBinding.exchangeFragmentExchangeValue.text = "¥" + goodsInfo?.exchange_value
                    dataBinding.exchangeFragmentPrice.text = "¥" + goodsInfo?.exchange_value
                    dataBinding.exchangeFragmentImage.loadImage(goodsInfo?.image_url)
                    // Keeps the previous unit value when none was parsed. The totals set just
                    // above show one unit and are not recomputed for the current quantity until
                    // the quantity field changes.
                    currentExchangeValue = goodsInfo?.exchange_value ?: currentExchangeValue
                }
            }
        })
    }
}
