package com.tornebex.common.base

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tornebex.common.state.ResultState

open class CommonViewModel : ViewModel() {

    /**
     * 页面观察它并交给 ICommonUIAction 处理
     */
    val resultState: MutableLiveData<ResultState> by lazy { MutableLiveData() }

    fun showToast(msg: String) = send(ResultState.Toast(msg))

    fun showLoading(config: CharSequence? = null) = send(ResultState.LoadingShow(config))

    fun hideLoading() = send(ResultState.LoadingHide)

    // On the main thread every state is delivered; postValue would merge states sent close together.
    private fun send(state: ResultState) {
        if (Looper.myLooper() == Looper.getMainLooper()) resultState.value = state else resultState.postValue(state)
    }
}
