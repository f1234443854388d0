/*
 * Hosts a two-tab bottom navigation, then starts two independent flows: an update check 3 seconds
 * later, and a permission chain. The permission chain first asks for usage access. Whether the
 * user cancels or returns from the settings screen through onActivityResult, it then calls
 * requestPermission, which asks for the phone, location and storage permissions. The update check
 * fetches JSON on an IO coroutine, parses it into UpdateBean and hands a DownloadInfo to
 * AppUpdateUtils on the main thread. doBusiness runs root and emulator checks, and each one that
 * matches reports the logged-in user through banUser.
 */
package com.example.gemdungeon.ui.activity

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import com.tornebex.common.app.CommonApp
import com.tornebex.common.app.CommonConfig
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.UpdateBean
import com.example.gemdungeon.databinding.ActivityHomeBinding
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.ui.fragment.HomeFragment
import com.example.gemdungeon.ui.fragment.MineFragment
import com.example.gemdungeon.update.model.DownloadInfo
import com.example.gemdungeon.update.utils.AppUpdateUtils
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.MessageDialog
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.integration.gson.GsonFactory
import com.tiamosu.fly.utils.Platform

class HomeActivity : BaseActivity() {

    private val dataBinding by lazyDataBinding<ActivityHomeBinding> { }

    /**
     * Request code that onActivityResult matches to know the usage-access settings screen has
     * closed.
     */
    private val MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS = 1024

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_home)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        val titles = arrayOf("首页", "我的")
        // The list is matched by index with the titles and both icon arrays: index 0 is
        // HomeFragment, index 1 is MineFragment, so all four must stay in the same order.
        val fragmentList: List<BaseFragment> = listOf(HomeFragment(), MineFragment())

        dataBinding.navigationBar
            .titleItems(titles)
            .normalIconItems(
                intArrayOf(
                    R.mipmap.icon_bottom_uncheck_game,
                    R.mipmap.icon_bottom_uncheck_user
                )
            )
            .selectIconItems(
                intArrayOf(
                    R.mipmap.icon_bottom_check_game,
                    R.mipmap.icon_bottom_check_user
                )
            )
            .iconSize(24f)
            .fragmentList(fragmentList)
            .fragmentManager(supportFragmentManager)
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .navigationHeight(48)
            .navigationBackground(Color.parseColor("#FFFFFF"))
            .smoothScroll(true)
            .canScroll(true)
            .mode(0)
            .build()

        // The update check is posted with a 3000 ms delay, while requestAppUsePermission runs at
        // once, so the usage-access dialog can appear before any update prompt.
        postDelayed({
            checkUpdate()
        }, 3000)
        requestAppUsePermission()
    }

    private fun checkUpdate() {
        Platform.launchIO {
            // Nothing is shown unless the request succeeds, data is non-null and it parses into an
            // UpdateBean.
            DataRepository.instance.updateApp(AppUtils.getAppInfo()?.packageName!!, stringCallback {
                onResult { result ->
                    if (result.isSuccess) {
                        val data = result.data
                        var bean: UpdateBean? = null
                        if (data != null) {
                            try {
                                // The TypeToken supplies the target type to Gson. A parse
                                // exception is only printed and leaves bean null, so a malformed
                                // response silently skips the update.
                                val type = object : TypeToken<UpdateBean>() {}.type
                                bean = GsonFactory.gson.fromJson(data, type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        bean?.let {
                            // DownloadInfo is built from the bean's fields and passed to
                            // AppUpdateUtils on the main thread, leaving the IO coroutine.
                            Platform.launchMain {
                                val apkBean = DownloadInfo()
                                    .setApkUrl(it.down_url)
                                    .setProdVersionCode(it.version_code)
                                    .setProdVersionName(it.version_name)
                                    .setForceUpdateFlag(it.is_force_update)
                                    .setFileSize(it.size)
                                    .setMd5Check(it.md5)
                                    .setUpdateLog(it.update_log)
                                AppUpdateUtils.getInstance().checkUpdate(apkBean)
                            }
                        }
                    }
                }
            })
        }
    }

    // 请求权限
    private fun requestPermission() {
        // The dialog appears if any one of the four permissions is missing. If all four are
        // granted, the method does nothing.
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)
            || !PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            || !PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
            || !PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            MessageDialog.show(
                getString(R.string.sweet_hint),
                getString(R.string.gromore_permisson_hint),
                getString(R.string.ok),
                getString(R.string.cancel)
            )
                .setOkButtonClickListener { dialog, v ->
                    // 请求Gromore需要的权限
                    GMMediationAdSdk.requestPermissionIfNecessary(this)
                    // Returning false lets DialogX close the dialog after the click.
                    false
                }
                .setCancelable(false)
        }
    }

    private fun requestAppUsePermission() {
        // Every path ends in requestPermission: directly when usage access is already granted,
        // through the cancel button, or through onActivityResult after the settings screen.
        if (!hasAppUsePermission()) {
            MessageDialog.show(
                resources.getString(R.string.sweet_hint),
                "应用分析需要您赋予\"使用情况访问权限\"," +
                        "点击\"确定\"跳转页面后,找到\"${getString(R.string.app_name)}\"->开启权限即可",
                resources.getString(R.string.ok),
                getString(R.string.cancel)
            )
                .setOkButtonClickListener { dialog, v ->
                    startActivityForResult(
                        Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                        MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS
                    )
                    // The result is delivered to onActivityResult under
                    // MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS.
                    false
                }
                .setCancelButtonClickListener { dialog, v ->
                    //检查权限
                    requestPermission()
                    false
                }
                .setCancelable(false)
        } else {
            //检查权限
            requestPermission()
        }
    }

    // 判断是否已获取使用情况访问权限
    private fun hasAppUsePermission(): Boolean {
        // Usage access is not a runtime permission, so it is read as an app-op instead of through
        // PermissionUtils.
        val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // On KitKat and below the op is not checked and mode stays MODE_ALLOWED, so usage access is
        // reported as granted.
        val mode: Int = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // The op is checked for this process's uid against CommonConfig.packageName; the
            // NoThrow variant returns a mode instead of throwing.
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                CommonConfig.packageName
            )
        } else {
            AppOpsManager.MODE_ALLOWED
        }
        // Any other mode counts as not granted.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored and usage access is not rechecked here, so requestPermission
        // follows whether or not the user granted it.
        if (requestCode == MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS) {
            requestPermission()
        }
    }

    override fun doBusiness() {
        // The three checks are independent, so a device that matches more than one sends one ban
        // request per match, for example up to three on a rooted emulator.
        if (AppUtils.isAppRoot()) {
            banUser()
        }
        if (DeviceUtils.isDeviceRooted()) {
            banUser()
        }
        if (DeviceUtils.isEmulator()) {
            banUser()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message on the shared
        // CommonApp.globalHandler, not only those this activity posted.
        CommonApp.globalHandler.removeCallbacksAndMessages(null)
    }

    //封禁用户
    private fun banUser() {
        // Does nothing when no user is logged in. Otherwise the user_id is sent as a string.
        UserManager.userInfo?.let {
            DataRepository.instance.banUser(it.user_id.toString(), stringCallback {
                onResult {
                    if (it.isSuccess) {
                        // Only a successful result that also has code 200 sets the blacklist flag.
                        // Nothing in this class resets it.
                        if (it.code == 200) {
                            CacheUtils.isBlacklist = true
                        }
                    }
                }
            })
        }
    }
}
