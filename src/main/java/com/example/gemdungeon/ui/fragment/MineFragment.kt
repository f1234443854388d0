/*
 * Runs the "mine" profile screen: it renders the cached user, hides feature rows according to the
 * shared game info, and wires each row to its screen, dialog or server call. `initView` renders
 * from `UserManager.userInfo` and starts the invite-income request, and `createObserver`
 * re-renders whenever `sharedViewModel.userInfo` changes. The refresh button writes a freshly
 * parsed user into `UserManager`, `CacheUtils.isBlacklist` and `sharedViewModel.userInfo`. That
 * shared value feeds back into `initUser` through the observer. The blacklist flag set by refresh
 * is what the exchange and lucky rows check before opening their screens.
 */
package com.example.gemdungeon.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.tornebex.common.ext.loadCircleImage
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.AppUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.InviteIncomeBean
import com.example.gemdungeon.databinding.FragmentMyBinding
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.activity.AddressActivity
import com.example.gemdungeon.ui.activity.AppInfoActivity
import com.example.gemdungeon.ui.activity.DevelopActivity
import com.example.gemdungeon.ui.activity.ExchangeActivity
import com.example.gemdungeon.ui.activity.InviteActivity
import com.example.gemdungeon.ui.activity.MainActivity
import com.example.gemdungeon.ui.activity.ServiceActivity
import com.example.gemdungeon.ui.activity.WheelActivity
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.addObserve
import com.tiamosu.fly.ext.clickNoRepeat
import com.tiamosu.fly.integration.gson.GsonFactory
import com.tiamosu.fly.utils.Platform

class MineFragment : BaseFragment() {

    /**
     * Binding for `R.layout.fragment_my`, created lazily through the delegate. It is read by every
     * method below, so it must not be touched before the view exists.
     */
    private val dataBinding: FragmentMyBinding by lazyDataBinding()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_my)
    }

    /**
     * Order matters: the cached user is shown at once, the income request runs in the background,
     * and then the feature toggles from `gameInfo` are applied.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        fillStatus(dataBinding.top)
        initUser(UserManager.userInfo)
        inviteIncome()
        initBaseView()
    }

    override fun doBusiness() {
    }

    /**
     * Every new value posted to the shared user info, including the one posted by the refresh
     * button, redraws the header through `initUser`.
     */
    override fun createObserver() {
        addObserve(sharedViewModel.userInfo) { initUser(it) }
    }

    override fun initEvent() {
        // The counter lives in the closure, so it restarts at zero each time `initEvent` runs.
        // Taps have no time limit, so ten taps spread over any span open `DevelopActivity`, and
        // the count then resets.
        var clickIconCount = 0
        dataBinding.ivAvatar.setOnClickListener {
            clickIconCount++
            if (clickIconCount == 10) {
                clickIconCount = 0
                val intent = Intent(requireActivity(), DevelopActivity::class.java)
                startActivity(intent)
            }
        }
        // Same pattern as the avatar: every fifth tap on the name opens `AppInfoActivity`.
        var nameClickCount = 0
        dataBinding.tvName.setOnClickListener {
            nameClickCount++
            if (nameClickCount == 5) {
                nameClickCount = 0
                val intent = Intent(requireActivity(), AppInfoActivity::class.java)
                startActivity(intent)
            }
        }

        dataBinding.ivRefresh.clickNoRepeat {
            showLoading()
            // The loading indicator is hidden as soon as any result arrives, before the message is
            // checked.
            DataRepository.getInstance().getUserInfo(stringCallback {
                onResult {
                    hideLoading()
                    // Success is recognised only by an exact match on this message text. Any other
                    // message, including an error message, signs the user out and sends them to
                    // `MainActivity`.
                    if (TextUtils.equals(it.msg, "获取成功")) {
                        val data = it.data
                        var parsed: UserInfo? = null
                        if (data != null) {
                            try {
                                val type = object : TypeToken<UserInfo>() {}.type
                                parsed = GsonFactory.gson.fromJson(data, type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // If the payload is null or fails to parse, the handler returns here and
                        // leaves the cached user, the blacklist flag and the UI unchanged.
                        val userInfo = parsed ?: return@onResult
                        UserManager.userInfo = userInfo
                        // A `can_lottery` of 0 turns on the blacklist, which blocks the exchange
                        // and lucky rows. Any other value clears it.
                        CacheUtils.isBlacklist = userInfo.can_lottery == 0
                        sharedViewModel.userInfo.value = userInfo
                    } else {
                        // This sign-out path starts `MainActivity` without the clear-task flags
                        // used by logout and account deletion below.
                        UserManager.signOut()
                        val intent = Intent(requireActivity(), MainActivity::class.java)
                        startActivity(intent)
                        requireActivity().finish()
                    }
                }
            })
        }

        dataBinding.llExchange.clickNoRepeat {
            // The blacklist flag is read at tap time, so a refresh that changes it takes effect on
            // the next tap.
            if (CacheUtils.isBlacklist) {
                PopTip.show("检测到您设备存在风险，请退出重试")
                return@clickNoRepeat
            }
            val intent = Intent(requireActivity(), ExchangeActivity::class.java)
            startActivity(intent)
        }

        dataBinding.llLucky.clickNoRepeat {
            if (CacheUtils.isBlacklist) {
                PopTip.show("检测到您设备存在风险，请退出重试")
                return@clickNoRepeat
            }
            val intent = Intent(requireActivity(), WheelActivity::class.java)
            startActivity(intent)
        }

        dataBinding.llInvite.clickNoRepeat {
            val intent = Intent(requireActivity(), InviteActivity::class.java)
            val bundle = Bundle()
            // The user id comes from the cached user, and the game key comes from the app's own
            // package name.
            bundle.putLong("USER_ID", UserManager.userInfo?.user_id!!)
            bundle.putString("GAME_KEY", AppUtils.getAppInfo()?.packageName!!)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        dataBinding.llAddress.clickNoRepeat {
            val intent = Intent(requireActivity(), AddressActivity::class.java)
            startActivity(intent)
        }

        dataBinding.llModifyPwd.clickNoRepeat {
            DialogHelper.modifyLoginPwd(this) { }
        }

        dataBinding.llRealname.clickNoRepeat {
            // Only a value of exactly 1 counts as already verified. A null user or any other value
            // opens the real-name dialog.
            if (UserManager.userInfo?.realname_enable == 1) {
                PopTip.show("已经实名认证过了")
                return@clickNoRepeat
            }
            DialogHelper.realNameDialog(this)
        }

        dataBinding.llDestory.clickNoRepeat {
            // Account deletion needs two confirmations. The second dialog is posted 1000 ms after
            // OK is pressed on the first, and only OK on the second sends the request.
            MessageDialog.show(
                getString(R.string.sweet_hint),
                getString(R.string.destory_user_hint1),
                getString(R.string.ok),
                getString(R.string.cancel)
            ).setOkButtonClickListener { di, v ->
                postDelayed({
                    MessageDialog.show(
                        getString(R.string.sweet_hint),
                        getString(R.string.destory_user_hint2),
                        getString(R.string.ok),
                        getString(R.string.cancel)
                    ).setOkButtonClickListener { di, v ->
                        DataRepository.getInstance().destoryUser(stringCallback {
                            onResult {
                                // On success the session is cleared and `MainActivity` starts in a
                                // new task with the old task cleared. The server message is shown
                                // whether or not the call succeeded.
                                if (it.isSuccess) {
                                    UserManager.signOut()
                                    val intent = Intent(
                                        requireActivity(), MainActivity::class.java
                                    )
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                    requireActivity().finish()
                                }
                                PopTip.show(it.msg)
                            }
                        })
                        false
                    }
                }, 1000)
                false
            }
        }

        dataBinding.llExit.clickNoRepeat {
            // Logout takes effect only through the confirm button. It clears the session and
            // restarts `MainActivity` in a fresh task, like a successful deletion.
            DialogHelper.showConfirmDialog(
                this,
                "退出登录",
                "确认退出登录吗？",
                "取消",
                "确认",
                ensureCallback = {
                    UserManager.signOut()
                    val intent = Intent(requireActivity(), MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    requireActivity().finish()
                    true
                }
            )
        }

        dataBinding.llService.clickNoRepeat {
            val intent = Intent(requireActivity(), ServiceActivity::class.java)
            val bundle = Bundle()
            // The support URL is read from the current game info when tapped. If game info is not
            // loaded yet, a null string is put into the bundle.
            bundle.putString("service_url", sharedViewModel.gameInfo.value?.is_app_kefu_url())
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Copies the cached username, the same value shown in `tvPhone`, to the system clipboard.
        dataBinding.ivCopy.clickNoRepeat {
            //获取剪贴板管理器：
            val cm: ClipboardManager = requireContext().getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            // 创建普通字符型ClipData
            val clipData = ClipData.newPlainText("Label", UserManager.userInfo?.username)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(clipData)
            PopTip.show("已将内容复制到剪贴板")
        }
    }

    /**
     * The avatar falls back to the default mipmap when the user or its image URL is null. When the
     * whole user is null, the text views keep whatever they showed before.
     */
    private fun initUser(userInfo: UserInfo?) {
        dataBinding.ivAvatar.loadCircleImage(
            userInfo?.image_url ?: R.mipmap.ic_avatar_default
        )

        with(dataBinding) {
            userInfo?.let {
                tvName.text = it.name
                tvPhone.text = it.username

                tvCoin.text = it.coin.toString()
                tvCoined.text = it.coin_redeemed.toString()
                tvCoinNo.text = it.freeze_coin.toString()
                // A missing agent shows an empty string rather than "null".
                tvAgent.text = it.agent?.name.orEmpty()
            }
        }
    }

    /**
     * `isAllGone` ends true only when exchange, invite, raffle and notice are all switched off.
     * For example, exchange 0 and invite 1 leaves it false, so `llFunction` stays visible. Day
     * task and support do not affect it. When `gameInfo` is null, every comparison with 0 is
     * false, so nothing is hidden.
     */
    private fun initBaseView() {
        var isAllGone = false

        // Exchange is the only switch that can set the flag to true, so it is checked first.
        if (sharedViewModel.gameInfo.value?.is_app_exchange() == 0) {
            dataBinding.llExchange.visibility = View.GONE
            isAllGone = true
        }

        if (sharedViewModel.gameInfo.value?.is_app_invite() == 0) {
            dataBinding.llInvite.visibility = View.GONE
        } else {
            // Any visible feature among invite, raffle and notice clears the flag.
            isAllGone = false
        }

        if (sharedViewModel.gameInfo.value?.is_app_raffle() == 0) {
            dataBinding.llLucky.visibility = View.GONE
        } else {
            isAllGone = false
        }

        if (sharedViewModel.gameInfo.value?.is_app_notice() == 0) {
            dataBinding.llNotice.visibility = View.GONE
        } else {
            isAllGone = false
        }

        if (sharedViewModel.gameInfo.value?.is_app_daytask() == 0) {
            dataBinding.llDayTask.visibility = View.GONE
        }

        if (sharedViewModel.gameInfo.value?.is_app_kefu() == 0) {
            dataBinding.llService.visibility = View.GONE
        }

        if (isAllGone) {
            dataBinding.llFunction.visibility = View.GONE
        }
    }

    /**
     * The request is started from an IO coroutine, and the label update is moved back to the main
     * thread with `launchMain`.
     */
    private fun inviteIncome() {
        Platform.launchIO {
            DataRepository.getInstance().inviteIncome(stringCallback {
                onResult {
                    // Both `isSuccess` and a code of 200 are required. Otherwise the server
                    // message is shown and the label is left as it is.
                    if (it.isSuccess && it.code == 200) {
                        val data = it.data
                        var dataBean: InviteIncomeBean? = null
                        if (data != null) {
                            try {
                                val type = object : TypeToken<InviteIncomeBean>() {}.type
                                dataBean = GsonFactory.gson.fromJson(data, type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        Platform.launchMain {
                            // The income is formatted with two decimals, so a value of 3.5 shows
                            // as 3.50. A null or unparsable payload leaves the label unchanged.
                            dataBean?.let { dataBinding.tvIncome.text = "可提现：%.2f".format(it.distribution_income) }
                        }
                    } else {
                        PopTip.show(it.msg)
                    }
                }
            })
        }
    }
}
