// Stand-in for the XXPermissions library: runtime permission requests over the platform's own calls.
package com.hjq.permissions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface OnPermissionCallback {
    /** [all]: every requested permission is granted. */
    fun onGranted(permissions: List<String>, all: Boolean)
    /** [never]: some permission was denied for good (the system asks no more). */
    fun onDenied(permissions: List<String>, never: Boolean) {}
}

interface OnPermissionPageCallback {
    fun onGranted()
    fun onDenied() {}
}

class XXPermissions private constructor(private val context: Context) {
    private val permissions = mutableListOf<String>()

    fun permission(list: List<String>) = apply { list.forEach { if (it !in permissions) permissions.add(it) } }
    fun permission(vararg list: String) = permission(list.asList())

    /** Asks for the permissions not yet granted; answers with onDenied (if any) then onGranted (if any). */
    fun request(callback: OnPermissionCallback) {
        val perms = permissions.toList()
        if (isGranted(context, perms)) return callback.onGranted(perms, true)
        val activity = findActivity(context)
        // Special permissions also go through the runtime dialog here, which cannot grant them,
        // while the library sends those to their settings pages instead.
        RequestFragment.start(activity, { it.launchPermissions(perms.toTypedArray()) }) {
            val denied = getDenied(activity, perms)
            val granted = perms - denied.toSet()
            if (denied.isNotEmpty()) callback.onDenied(denied,
                denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
        }
    }

    companion object {
        @JvmStatic fun with(context: Context) = XXPermissions(context)
        @JvmStatic fun with(fragment: Fragment) = XXPermissions(fragment.requireActivity())

        @JvmStatic fun isGranted(context: Context, permissions: List<String>) = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        @JvmStatic fun isGranted(context: Context, permissions: Array<out String>) = isGranted(context, permissions.asList())

        @JvmStatic fun getDenied(context: Context, permissions: List<String>) = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }

        /** Opens the app's settings page; on return tells whether [permissions] are now granted. */
        @JvmStatic fun startPermissionActivity(activity: Activity, permissions: List<String>, callback: OnPermissionPageCallback) {
            val fa = findActivity(activity)
            // This is always the app's details page here, while the library opens the page that
            // fits the permissions, such as overlay settings for SYSTEM_ALERT_WINDOW.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fa.packageName, null))
            RequestFragment.start(fa, { it.launchPage(intent) }) {
                if (isGranted(fa, permissions)) callback.onGranted() else callback.onDenied()
            }
        }
        @JvmStatic fun startPermissionActivity(fragment: Fragment, permissions: List<String>, callback: OnPermissionPageCallback) =
            startPermissionActivity(fragment.requireActivity(), permissions, callback)

        private fun findActivity(context: Context): FragmentActivity {
            var c = context
            while (c !is FragmentActivity) c = (c as? ContextWrapper)?.baseContext
                ?: throw IllegalArgumentException("permission requests need a FragmentActivity")
            return c
        }
    }
}

/** Headless fragment that launches one request and hands back its end. */
class RequestFragment : Fragment() {
    private var launch: ((RequestFragment) -> Unit)? = null
    private var onDone: (() -> Unit)? = null
    private val permLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { finish() }
    private val pageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finish() }

    internal fun launchPermissions(perms: Array<String>) = permLauncher.launch(perms)
    internal fun launchPage(intent: Intent) = pageLauncher.launch(intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launch?.invoke(this) ?: finish() // recreated without a pending request: nothing to do
        launch = null
    }

    private fun finish() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        onDone?.invoke()
        onDone = null
    }

    internal companion object {
        fun start(activity: FragmentActivity, launch: (RequestFragment) -> Unit, onDone: () -> Unit) {
            val f = RequestFragment().also { it.launch = launch; it.onDone = onDone }
            activity.supportFragmentManager.beginTransaction().add(f, "permission_request").commitAllowingStateLoss()
        }
    }
}
