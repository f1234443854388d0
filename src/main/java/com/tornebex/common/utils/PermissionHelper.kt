/*
 * Requests Android runtime permissions through XXPermissions and reports one combined result to
 * the caller. with() creates a Builder bound to a lifecycle owner. permission() collects names,
 * onForwardToSettings() optionally enables a settings-page flow, and request() starts the request.
 * The granted and denied callbacks both feed one local handler, which waits for both halves of a
 * mixed outcome before it calls back. The companion flag isPermissionRequesting marks a request in
 * flight from request() until the result is delivered.
 */
package com.tornebex.common.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ext.getContext
import com.tornebex.common.utils.permissions.PermissionChecker
import com.tornebex.common.utils.permissions.PermissionDialog
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.XXPermissions
import com.tiamosu.fly.integration.gson.GsonFactory

/**
 * 功能描述：请求权限工具类
 */
class PermissionHelper {

    /**
     * Stores result and denied-prompt lambdas through its same-named setters, and the internal
     * fields can be read only within the module.
     */
    class PermissionCallback {

        internal var onResult: ((grantedList: List<String>, deniedList: List<String>,
                                 isGrantedAll: Boolean, isDeniedNever: Boolean) -> Boolean)? = null

        internal var onDeniedAskPositive: ((permissions: List<String>, never: Boolean) -> Boolean)? = null
        internal var onDeniedAskNegative: ((permissions: List<String>, never: Boolean) -> Unit)? = null

        fun onResult(onResult: (grantedList: List<String>, deniedList: List<String>,
                                isGrantedAll: Boolean, isDeniedNever: Boolean) -> Boolean) {
            this.onResult = onResult
        }

        fun onDeniedAskPositive(onDeniedAskPositive: (permissions: List<String>, never: Boolean) -> Boolean) {
            this.onDeniedAskPositive = onDeniedAskPositive
        }

        fun onDeniedAskNegative(onDeniedAskNegative: (permissions: List<String>, never: Boolean) -> Unit) {
            this.onDeniedAskNegative = onDeniedAskNegative
        }
    }

    class Builder(private val owner: LifecycleOwner) {

        /**
         * Each permission() call appends to this list, so repeated calls accumulate names and
         * duplicates stay.
         */
        private val permissionList by lazy { mutableListOf<String>() }

        /**
         * When set, its return value decides whether permanently denied permissions lead to the
         * settings dialog instead of an immediate result.
         */
        private var onForwardToSettings: (() -> Boolean)? = null

        fun permission(vararg permission: String): Builder {
            permissionList.addAll(permission)
            return this
        }

        fun onForwardToSettings(onForwardToSettings: () -> Boolean): Builder {
            this.onForwardToSettings = onForwardToSettings
            return this
        }

        fun request(onResult: (grantedList: List<String>, deniedList: List<String>, isGrantedAll: Boolean, isDeniedNever: Boolean) -> Unit) {
            val grantedList = mutableListOf<String>()
            val deniedList = mutableListOf<String>()
            var isGrantedAll = false
            var isDeniedNever = false
            var isResultWait = true

            // Without a resolvable context the method returns silently, onResult is never called
            // and the in-flight flag is left unchanged.
            val context = owner.getContext() ?: return
            // Stays true until onResult is delivered.
            isPermissionRequesting = true

            // Deep copy of the permission list via a Gson round trip
            val json = GsonFactory.toJson(permissionList)
            var clonedList: MutableList<String>? = null
            if (json != null) {
                try {
                    val type = object : TypeToken<MutableList<String>>() {}.type
                    clonedList = GsonFactory.gson.fromJson(json, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // If the copy fails, the builder's own list is used, so the next line may then alter
            // permissionList itself.
            val newPermissionList = clonedList ?: permissionList
            PermissionChecker.optimizeDeprecatedPermission(newPermissionList)

            // Shows the explanation dialog and, on confirmation, opens the system permission page.
            // If permissions are still denied on return, it recurses with only those, so granted
            // runs once all of them are granted.
            fun showSettingDialog(
                activity: FragmentActivity,
                list: List<String>,
                granted: () -> Unit
            ) {
                PermissionDialog.showPermissionDialog(activity, list) {
                    val callback = object : OnPermissionPageCallback {
                        override fun onGranted() {
                            granted.invoke()
                        }

                        override fun onDenied() {
                            val newList = XXPermissions.getDenied(activity, list)
                            showSettingDialog(activity, newList, granted)
                        }
                    }

                    // An owner that is neither an Activity nor a Fragment opens no settings page.
                    when (owner) {
                        is Activity -> {
                            XXPermissions.startPermissionActivity(owner, list, callback)
                        }
                        is Fragment -> {
                            XXPermissions.startPermissionActivity(owner, list, callback)
                        }
                    }
                }
            }

            fun onPermissionResult(permissions: List<String>) {
                // A callback carrying fewer permissions than were requested is skipped once and
                // only clears isResultWait, so the result goes out on the next callback with both
                // lists filled. For example, with three requested and two granted, onGranted gets
                // 2 and is skipped, then onDenied gets 1 and the result is delivered.
                if (isResultWait && permissions.size != newPermissionList.size) {
                    isResultWait = false
                    return
                }

                // onForwardToSettings runs first on every result, and the settings flow starts
                // only when it returns true and a permanent denial left permissions denied. A
                // success through settings reports the whole request as granted with an empty
                // denied list.
                if (onForwardToSettings?.invoke() == true && isDeniedNever && deniedList.isNotEmpty()) {
                    showSettingDialog(context, deniedList) {
                        isPermissionRequesting = false
                        onResult(newPermissionList, emptyList(), true, false)
                    }
                } else {
                    isPermissionRequesting = false
                    onResult(grantedList, deniedList, isGrantedAll, isDeniedNever)
                }
            }

            // Each callback records its half of the outcome in the shared locals before calling
            // onPermissionResult.
            XXPermissions
                .with(context)
                .permission(newPermissionList)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        isGrantedAll = all
                        grantedList.addAll(permissions)
                        onPermissionResult(permissions)
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        isDeniedNever = never
                        deniedList.addAll(permissions)
                        onPermissionResult(permissions)
                    }
                })
        }
    }

    companion object {
        const val REQUEST_CODE = 0B100_00000001

        /**
         * Set by request() and cleared just before onResult is delivered.
         */
        var isPermissionRequesting: Boolean = false

        fun with(owner: LifecycleOwner) = Builder(owner)

        /**
         * Checks against the application context, so it needs no lifecycle owner.
         */
        fun isGranted(vararg permission: String): Boolean {
            return XXPermissions.isGranted(
                Utils.getApp(),
                permission
            )
        }
    }
}
