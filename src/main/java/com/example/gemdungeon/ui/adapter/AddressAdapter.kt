/*
 * Binds each AddressItemBean to an item_address row, showing the receiver's name, phone and
 * address, with a default badge only on the default address.
 */
package com.example.gemdungeon.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.AddressItemBean
import com.example.gemdungeon.databinding.ItemAddressBinding

class AddressAdapter : BaseQuickAdapter<AddressItemBean, BaseDataBindingHolder<ItemAddressBinding>>(R.layout.item_address) {
    override fun convert(holder: BaseDataBindingHolder<ItemAddressBinding>, item: AddressItemBean) {
        holder.dataBinding?.run {
            addressName.text = item.receive_name
            addressPhone.text = item.receive_tel
            addressDes.text = item.receive_address
            // Only a default_status of 1 shows the badge; 0 or any other value uses GONE, so the
            // badge takes no space.
            addressDefault.visibility = if (item.default_status == 1) View.VISIBLE else View.GONE
        }
    }
}
