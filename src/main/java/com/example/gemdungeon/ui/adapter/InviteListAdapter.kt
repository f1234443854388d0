/*
 * Binds each InviteListBean to an item_invite_list row, putting its username in the phone field
 * and its create_time in the time field, both as-is.
 */
package com.example.gemdungeon.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.InviteListBean
import com.example.gemdungeon.databinding.ItemInviteListBinding

class InviteListAdapter : BaseQuickAdapter<InviteListBean, BaseDataBindingHolder<ItemInviteListBinding>>(R.layout.item_invite_list) {
    override fun convert(holder: BaseDataBindingHolder<ItemInviteListBinding>, item: InviteListBean) {
        holder.dataBinding?.run {
            itemInviteListPhone.text = item.username
            itemInviteListTime.text = item.create_time
        }
    }
}
