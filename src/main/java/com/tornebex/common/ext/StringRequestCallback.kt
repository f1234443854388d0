package com.tornebex.common.ext

import android.content.ContextWrapper
import android.view.View
import androidx.databinding.ViewDataBinding
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tiamosu.fly.http.callback.Callback
import com.tiamosu.fly.http.model.Response
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.base.ICommonUIAction
import com.tornebex.common.data.bean.ResultResponse

/**
 * 字符串请求回调：回复文本转成 ResultResponse 后交给 onResult（成功失败都回调），
 * isSuccess 时再交给 onSuccess
 *
 * @param showDialog 请求期间是否显示加载框（由 owner 所在页面显示）
 */
fun Any.stringCallback(showDialog: Boolean = false, block: StringRequestCallback.() -> Unit) =
    StringRequestCallback(this, showDialog).apply(block)

fun Any.stringCallback(block: StringRequestCallback.() -> Unit) = stringCallback(false, block)

class StringRequestCallback internal constructor(
    private val owner: Any,
    private val showDialog: Boolean,
) : Callback<String>() {

    private var resultBlock: ((result: ResultResponse) -> Unit)? = null
    private var successBlock: ((result: ResultResponse) -> Unit)? = null

    fun onResult(onResult: (result: ResultResponse) -> Unit) {
        resultBlock = onResult
    }

    fun onSuccess(onSuccess: (result: ResultResponse) -> Unit) {
        successBlock = onSuccess
    }

    override fun onStart() {
        if (showDialog) owner.toggleLoading(true)
    }

    override fun convertResponse(body: String, code: Int) = body

    override fun onSuccess(response: Response<String>) = deliver(response)

    override fun onError(response: Response<String>) = deliver(response)

    override fun onFinish() {
        if (showDialog) owner.toggleLoading(false)
    }

    private fun deliver(response: Response<String>) {
        val result = response.toResult()
        resultBlock?.invoke(result)
        if (result.isSuccess) successBlock?.invoke(result)
    }
}

/**
 * A reply of the form {code, msg, data} gives those three, data kept as JSON text. Any other reply
 * is the data itself: its code is the HTTP status, and data is the reply text as a JSON string.
 * With no reply, code is -1 and msg tells why.
 */
private fun Response<String>.toResult(): ResultResponse {
    val text = body ?: return ResultResponse(code, exception?.message ?: exception.toString(), null, this)
    val json = runCatching { JsonParser().parse(text) as? JsonObject }.getOrNull()
    val code = runCatching { json?.get("code")?.asInt }.getOrNull()
        ?: return ResultResponse(this.code, exception?.message ?: "", if (text.isBlank()) null else Gson().toJson(text), this)
    val msg = runCatching { json?.get("msg")?.asString }.getOrNull() ?: ""
    val data = json?.get("data")?.takeUnless { it.isJsonNull }?.toString()
    return ResultResponse(code, msg, data, this)
}

// The loading box is shown by the page the owner belongs to; an owner with no page shows DialogX's.
private fun Any.toggleLoading(show: Boolean) {
    when (this) {
        is CommonViewModel -> if (show) showLoading() else hideLoading()
        is ICommonUIAction -> if (show) showLoading() else hideLoading()
        is ViewDataBinding -> root.context.toggleLoading(show)
        is View -> context.toggleLoading(show)
        is ContextWrapper -> baseContext.toggleLoading(show)
        else -> if (show) WaitDialog.show("") else WaitDialog.dismiss()
    }
}
