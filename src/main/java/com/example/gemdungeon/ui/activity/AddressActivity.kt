/*
 * Lists the user's delivery addresses and, on a tap, either hands the chosen address back to the
 * exchange flow or opens it for editing. Each time the page becomes visible the list is fetched
 * again, parsed from JSON into addressList and handed to the adapter. Clicks look the item up by
 * position in addressList, so that field and the adapter contents must stay in step. When
 * ADDRESS_FROM matches the exchange marker, a tap writes into sharedViewModel.addressSelect and
 * closes; otherwise it opens AddressChildActivity with the item as a Parcelable.
 */
package com.example.gemdungeon.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tornebex.common.ext.init
import com.tornebex.common.ext.setNbOnItemClickListener
import com.tornebex.common.ext.stringCallback
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.AddressBean
import com.example.gemdungeon.bean.AddressItemBean
import com.example.gemdungeon.databinding.FragmentAddressBinding
import com.example.gemdungeon.ui.adapter.AddressAdapter
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.clickNoRepeat
import java.lang.reflect.Type

class AddressActivity : BaseActivity() {
    companion object {
        const val ADDRESS_FROM = "ADDRESS_FROM"

        const val USER_ADDRESS_ID = "USER_ADDRESS_ID"
    }

    private var isFromExchange: Boolean = false

    private val dataBinding: FragmentAddressBinding by lazyDataBinding()

    internal val adapter: AddressAdapter by lazy { AddressAdapter() }

    private var addressList: List<AddressItemBean> = ArrayList()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_address)
    }

    override fun initParameters(bundle: Bundle?) {
        super.initParameters(bundle)
        // A null bundle or a missing extra compares unequal, so the page then defaults to edit
        // mode.
        isFromExchange = bundle?.getString(ADDRESS_FROM) == ExchangeChildActivity.EXCHANGE_FRAGMENT
    }

    override fun initView(rootView: View) {
        fillStatus(dataBinding.addressTop)
        dataBinding.addressRv.init(adapter = adapter)
    }

    override fun onFlySupportVisible() {
        super.onFlySupportVisible()
        // Requesting on every visible callback, not once, lets the list pick up addresses saved in
        // AddressChildActivity when this page shows again.
        requestAddressList()
    }

    override fun initEvent() {
        dataBinding.addressBack.clickNoRepeat {
            finish()
        }
        dataBinding.addressAdd.clickNoRepeat {
            // No extras are passed, so the child page opens with empty fields in add mode.
            var intent = Intent(this, AddressChildActivity::class.java)
            startActivity(intent)
        }
        adapter.setNbOnItemClickListener { _, _, position ->
            var item = addressList.getOrNull(position)
            var addressBean: AddressBean? = null
            item?.let {
                // The list item is copied field by field into a Parcelable AddressBean, with the
                // last argument fixed at "0".
                addressBean = AddressBean(
                    it.receive_name,
                    it.receive_tel,
                    it.receive_address,
                    it.default_status,
                    it.id,
                    "0"
                )
            }
            if (isFromExchange) {
                // If the position had no item, null is posted here as the selection.
                sharedViewModel.addressSelect.value = addressBean
                finish()
            } else {
                // With a null addressBean the child page finds no edit info and behaves as an add
                // form.
                val intent = Intent(this, AddressChildActivity::class.java)
                //创建Bundle对象
                val bundle = Bundle()
                //存入内容
                bundle.putParcelable(AddressChildActivity.ADDRESS_CHILD_EDIT_INFO, addressBean)
                //传递bundle携带的数据
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    override fun doBusiness() {

    }

    private fun requestAddressList() {
        DataRepository.getInstance().getAddressInfo(stringCallback {
            onResult {
                if (it.isSuccess) {
                    val listType: Type =
                        object : TypeToken<List<AddressItemBean?>?>() {}.type
                    // The TypeToken keeps the element type that generic erasure would drop, so
                    // Gson builds AddressItemBean objects rather than maps. A failed response
                    // changes nothing: both addressList and the adapter keep their previous data.
                    addressList = Gson().fromJson<List<AddressItemBean>>(it.data, listType)
                    adapter.setList(addressList)
                }
            }
        })
    }
}
