/*
 * Sealed set of page states: one-off toast and loading-dialog commands, plus four states for a
 * page's content area.
 */
package com.tornebex.common.state

/**
 * 页面状态：CommonViewModel 发出，页面观察后交给 ICommonUIAction
 */
sealed class ResultState {
    class Toast(val msg: String) : ResultState()
    class LoadingShow(val config: CharSequence? = null) : ResultState()
    object LoadingHide : ResultState()
    object ViewLoading : ResultState()
    object ViewSuccess : ResultState()
    object ViewEmpty : ResultState()
    object ViewError : ResultState()
}
