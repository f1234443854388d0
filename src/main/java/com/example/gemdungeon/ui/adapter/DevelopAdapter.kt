/*
 * Binds DevelopBean rows to item_develop, showing a title and a state text whose color is chosen
 * from that same text.
 */
package com.example.gemdungeon.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.DevelopBean
import com.example.gemdungeon.databinding.ItemDevelopBinding

class DevelopAdapter : BaseQuickAdapter<DevelopBean, BaseDataBindingHolder<ItemDevelopBinding>>(R.layout.item_develop) {
    override fun convert(holder: BaseDataBindingHolder<ItemDevelopBinding>, item: DevelopBean) {
        holder.dataBinding?.run {
            itemDevelopTitle.text = item.title
            itemDevelopState.text = item.state
            with(itemDevelopState){
                // Matches the text that was just set from item.state, so the color follows the
                // state string exactly: "正常" turns it green, and any other value, including an
                // empty string, turns it red.
                when(text){
                    "正常"->{
                        setTextColor(Color.GREEN)
                    }
                    else->{
                        setTextColor(Color.RED)
                    }
                }
            }

        }
    }
}
