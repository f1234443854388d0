package com.tornebex.common.data.bean

import com.tiamosu.fly.http.model.Response

/**
 * 接口结果
 *
 * @param code 服务端返回的 code；回复不带 code 时为 HTTP 状态码，没有回复时为 -1
 * @param msg 服务端返回的 msg，请求失败时为失败原因
 * @param data 服务端返回的 data（JSON 文本）
 * @param response 原始回复，body 为回复文本
 */
data class ResultResponse(
    val code: Int,
    val msg: String = "",
    val data: String? = null,
    val response: Response<String>? = null,
) {
    val isSuccess: Boolean get() = code == 200
}
