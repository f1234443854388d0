/*
 * Holds a back signal: back() sets the back LiveData to true, notifying its observers.
 */
package com.example.gemdungeon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tornebex.common.base.CommonViewModel

class InviteViewModel : CommonViewModel() {
    val back = MutableLiveData<Boolean>()

    fun back() {
        back.value = true
    }
}
