package com.example.gemdungeon.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.gemdungeon.bean.AddressBean
import com.example.gemdungeon.info.GameInfo
import com.example.gemdungeon.info.UserInfo

/**
 * 全局共享数据，整个应用只有一个实例
 */
class SharedViewModel : ViewModel() {
    val gameInfo = MutableLiveData<GameInfo>()
    val userInfo = MutableLiveData<UserInfo?>()
    val addressSelect = MutableLiveData<AddressBean?>()

    companion object {
        val instance by lazy { SharedViewModel() }
    }
}
