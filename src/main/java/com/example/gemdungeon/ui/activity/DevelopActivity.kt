/*
 * Shows a list of device-environment checks (ADB setting, root, Wi-Fi proxy, VPN, Wi-Fi use)
 * followed by fixed reminder rows, and explains a flagged check in a dialog when its row is
 * tapped. initView fills the list through initData, which asks DevelopViewModel for most of the
 * checks. initEvent then reads the same rows by position. The view model also supplies a back
 * event that closes the page, and its result state is forwarded to this page's UI actions.
 */
package com.example.gemdungeon.ui.activity

import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.base.ICommonUIAction
import com.tornebex.common.ext.init
import com.tornebex.common.ext.setNbOnItemClickListener
import com.tornebex.common.state.ResultState
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.DevelopBean
import com.example.gemdungeon.databinding.FragmentDevelopBinding
import com.example.gemdungeon.ui.adapter.DevelopAdapter
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.ui.viewmodel.DevelopViewModel
import com.kongzue.dialogx.dialogs.MessageDialog
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.addObserve
import com.tiamosu.fly.ext.viewModel
import com.tiamosu.fly.integration.ViewModelProviderFactory

class DevelopActivity : BaseActivity() {

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_develop)
    }

    private val dataBinding by lazyDataBinding<FragmentDevelopBinding> { }


    /**
     * The lazy block runs once, on the first read of viewModel, so the result-state observer is
     * attached exactly once.
     */
    private val viewModel: DevelopViewModel by lazy {
        val owner: ViewModelStoreOwner = this
        val model = owner.viewModel(DevelopViewModel::class.java, ViewModelProviderFactory())
        // Forward the view model's UI state to this page's UI actions
        if (model is CommonViewModel && owner is ICommonUIAction) {
            // Observing with this activity as the lifecycle owner stops delivery once the activity
            // is destroyed.
            model.resultState.observe(this) { state ->
                when (state) {
                    is ResultState.Toast -> owner.showToast(state.msg)
                    is ResultState.LoadingShow -> owner.showLoading(state.config)
                    is ResultState.LoadingHide -> owner.hideLoading()
                    is ResultState.ViewLoading -> owner.showViewLoading()
                    is ResultState.ViewSuccess -> owner.showViewSuccess()
                    is ResultState.ViewEmpty -> owner.showViewEmpty()
                    is ResultState.ViewError -> owner.showViewError()
                    else -> {
                    }
                }
            }
        }
        model
    }

    private val developAdapter by lazy { DevelopAdapter() }

    /**
     * Row order matters: positions 0 to 3 must stay the USB, root, proxy and VPN checks, because
     * the click handler finds rows by index.
     */
    private var rows: MutableList<DevelopBean> = mutableListOf()

    override fun initView(rootView: View?) {
        fillStatus(dataBinding.developFragmentTop)
        dataBinding.viewModel = viewModel
        dataBinding.inviteFragmentRv.init(adapter = developAdapter)
        initData()
    }

    override fun createObserver() {
        // A back event from the view model closes the page.
        addObserve(viewModel.back) {
            finish()
        }
    }

    /**
     * Appends to rows, so calling it again would duplicate every row.
     */
    fun initData() {
        // If the ADB setting is missing, the default 0 applies, so the row reads "正常". Any value
        // above 0 marks it "请关闭".
        val adbEnabled = Settings.Secure.getInt(contentResolver, Settings.Global.ADB_ENABLED, 0)
        rows.add(DevelopBean("USB调试模式", if (adbEnabled > 0) "请关闭" else "正常"))
        val checkRoot = viewModel.checkRoot()
        rows.add(DevelopBean("手机ROOT、越狱", if (checkRoot) "请关闭" else "正常"))
        val wifiProxy = viewModel.isWifiProxy(this)
        rows.add(DevelopBean("网络代理IP", if (wifiProxy) "请关闭" else "正常"))
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val checkVPN = viewModel.checkVPN(connectivityManager)
        rows.add(DevelopBean("VPN", if (checkVPN) "请关闭" else "正常"))
        val isOnWifi = viewModel.isWifiNetwork(this)
        // The Wi-Fi tip is added after the four checked rows, so it never shifts their indices.
        // Its empty state means tapping it does nothing.
        if (isOnWifi) rows.add(DevelopBean("建议使用手机数据,关闭WIFI", ""))
        rows.add(DevelopBean("请确保未使用脚本/辅助", ""))
        rows.add(DevelopBean("请确保未使用应用分身/系统多开", ""))
        rows.add(DevelopBean("请确保手机设备信息未被篡改", ""))
        rows.add(DevelopBean("请确保未使用物联网SIM卡", ""))
        rows.add(DevelopBean("请确保未使用群控设备", ""))
        // The adapter receives the full list only after every row is added.
        developAdapter.setList(rows)
    }

    override fun initEvent() {
        super.initEvent()
        // Only positions 0 to 3 respond, and each shows its hint only when that row's state is
        // "请关闭". For example, with root detected, tapping row 1 opens the root hint, while tapping
        // the same row in the "正常" state does nothing. Taps on later rows are ignored.
        developAdapter.setNbOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    // setCancelable(false) keeps the dialog open until its button is pressed.
                    if (rows[position].state == "请关闭") MessageDialog.show(
                        getString(R.string.sweet_hint),
                        getString(R.string.usb_hint),
                        getString(R.string.know)
                    ).setCancelable(false)
                }
                1 -> {
                    if (rows[position].state == "请关闭") MessageDialog.show(
                        getString(R.string.sweet_hint),
                        getString(R.string.root_hint),
                        getString(R.string.know)
                    ).setCancelable(false)
                }
                2 -> {
                    if (rows[position].state == "请关闭") MessageDialog.show(
                        getString(R.string.sweet_hint),
                        getString(R.string.agency_hint),
                        getString(R.string.know)
                    ).setCancelable(false)
                }
                3 -> {
                    if (rows[position].state == "请关闭") MessageDialog.show(
                        getString(R.string.sweet_hint),
                        getString(R.string.vpn_hint),
                        getString(R.string.know)
                    ).setCancelable(false)
                }
            }
        }
    }

    override fun doBusiness() {
    }
}
