/*
 * Rewrites a permission list for the running SDK level. Any permission the device's SDK is too old
 * for is replaced by the older permissions it supersedes. The table is built lazily and maps each
 * permission to its introducing SDK and its replacements.
 */
package com.tornebex.common.utils.permissions

import android.Manifest
import android.os.Build

object PermissionChecker {

    /**
     * 新权限在旧系统上换成它所取代的旧权限（如 Android 13 以下的 READ_MEDIA_* 换成 READ_EXTERNAL_STORAGE），
     * 重复项只留一个；直接修改传入的列表
     */
    fun optimizeDeprecatedPermission(permissions: MutableList<String>) {
        // Order is kept, and distinct() keeps the first occurrence. On SDK 30, [READ_MEDIA_IMAGES,
        // READ_MEDIA_VIDEO, CAMERA] becomes [READ_EXTERNAL_STORAGE, CAMERA]. A permission not in
        // the table passes through unchanged.
        val replaced = permissions.flatMap { permission ->
            val (sdk, olds) = deprecated[permission] ?: return@flatMap listOf(permission)
            if (Build.VERSION.SDK_INT >= sdk) listOf(permission) else olds
        }.distinct()
        // The list is cleared and refilled in place, so the caller's own list reference sees the
        // result.
        permissions.clear()
        permissions.addAll(replaced)
    }

    private val deprecated: Map<String, Pair<Int, List<String>>> by lazy {
        val readStorage = listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        mapOf(
            "android.permission.READ_MEDIA_IMAGES" to (33 to readStorage),
            "android.permission.READ_MEDIA_VIDEO" to (33 to readStorage),
            "android.permission.READ_MEDIA_AUDIO" to (33 to readStorage),
            "android.permission.MANAGE_EXTERNAL_STORAGE" to (30 to readStorage + Manifest.permission.WRITE_EXTERNAL_STORAGE),
            "android.permission.BLUETOOTH_SCAN" to (31 to listOf(Manifest.permission.ACCESS_FINE_LOCATION)),
            "android.permission.ACTIVITY_RECOGNITION" to (29 to listOf(Manifest.permission.BODY_SENSORS)),
            "android.permission.READ_PHONE_NUMBERS" to (26 to listOf(Manifest.permission.READ_PHONE_STATE)),
        )
    }
}
