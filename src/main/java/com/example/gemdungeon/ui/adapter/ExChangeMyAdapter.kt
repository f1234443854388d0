/*
 * Binds a user's ExChangeMyItemBean orders to item_exchange_my rows: it maps the numeric status to
 * a label, shows the goods image and name, and shows the receiver and delivery fields with fixed
 * prefixes. As a SectionedAdapter, it gives the fast-scroll bar each row's goods name.
 */
package com.example.gemdungeon.ui.adapter

import com.tornebex.common.ext.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.ExChangeMyItemBean
import com.example.gemdungeon.databinding.ItemExchangeMyBinding
import com.example.gemdungeon.fastscroll.views.FastScrollRecyclerView

class ExChangeMyAdapter : BaseQuickAdapter<ExChangeMyItemBean, BaseDataBindingHolder<ItemExchangeMyBinding>>(R.layout.item_exchange_my), FastScrollRecyclerView.SectionedAdapter {
    /**
     * Overwritten on every bind, so it holds the goods name of the most recently bound row rather
     * than any fixed row.
     */
    var name = ""
    override fun convert(holder: BaseDataBindingHolder<ItemExchangeMyBinding>, item: ExChangeMyItemBean) {
        holder.dataBinding?.run {
            // Codes 0 to 5 each have their own label, and any other code falls back to the same
            // label as 0.
            exchangeMyTvStatus.text = when (item.status) {
                0 -> "申请中"
                1 -> "审核通过"
                2 -> "已发货"
                3 -> "已收货"
                4 -> "审核失败"
                5 -> "积分回退"
                else -> {
                    "申请中"
                }
            }
            exchangeMyTvTime.text = item.create_time
            // good is nullable, so the image URL and the name below may both be null.
            exchangeMyIv.loadImage(item.good?.image_url)
            exchangeMyTvName.text = item.good?.name
            exchangeMyTvReceiveName.text = "收货人：${item.receive_name}"
            exchangeMyTvReceiveTel.text = "联系方式：${item.receive_tel}"
            exchangeMyTvReceiveNumber.text = "兑换数量: ${item.receive_number}"
            exchangeMyTvReceiveAddress.text = "收货地址：${item.receive_address}"
            exchangeMyTvDeliveryName.text = "快递公司：${item.delivery_name}"
            exchangeMyTvDeliveryNo.text = "快递单号：${item.delivery_no}"
             // Calling toString on a null name gives the text "null", not an empty string.
             name = item.good?.name.toString()
        }
    }

    /**
     * The good name of the row at position.
     */
    override fun getSectionName(position: Int): String {
        // orEmpty gives "" when good or its name is null.
        return getItem(position).good?.name.orEmpty()
    }
}
