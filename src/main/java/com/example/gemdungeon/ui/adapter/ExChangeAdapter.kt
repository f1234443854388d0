/*
 * Binds each ExChangeItemBean to an item_exchange card, loading its image from image_url and
 * showing its name and exchange cost.
 */
package com.example.gemdungeon.ui.adapter

import com.tornebex.common.ext.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.ExChangeItemBean
import com.example.gemdungeon.databinding.ItemExchangeBinding

class ExChangeAdapter : BaseQuickAdapter<ExChangeItemBean, BaseDataBindingHolder<ItemExchangeBinding>>(R.layout.item_exchange) {
    override fun convert(holder: BaseDataBindingHolder<ItemExchangeBinding>, item: ExChangeItemBean) {
        holder.dataBinding?.run {
            exchangeIv.loadImage(item.image_url)
            exchangeTvName.text = item.name
            // Appends the 金币 unit after the cost, so an exchange_value of 100 shows "100 金币".
            exchangeTvTerm.text = "${item.exchange_value} 金币"
        }
    }
}
