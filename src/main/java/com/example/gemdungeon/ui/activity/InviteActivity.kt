/*
 * Shows an invite page that builds a registration link from a user id and game key, displays it as
 * text and as a QR code, copies it to the clipboard on tap, and loads the list of invited entries.
 * initParameters stores userId and gameKey from the launch bundle, and init reads both, so they
 * must be set before init runs. initView creates the lazy view model, which hooks its result-state
 * events to this page's loading and toast actions. createObserver closes the page when the view
 * model emits back.
 */
package com.example.gemdungeon.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View

import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.base.ICommonUIAction
import com.tornebex.common.ext.init
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.state.ResultState
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.InviteListBean
import com.example.gemdungeon.databinding.FragmentInviteBinding
import com.example.gemdungeon.ui.adapter.InviteListAdapter
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.ui.viewmodel.InviteViewModel
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.WriterException
import com.google.zxing.common.BitmapUtils
import com.kongzue.dialogx.dialogs.PopTip
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.addObserve
import com.tiamosu.fly.ext.clickNoRepeat
import com.tiamosu.fly.ext.viewModel
import com.tiamosu.fly.integration.ViewModelProviderFactory

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner

class InviteActivity : BaseActivity() {

    companion object {
        const val USER_ID = "USER_ID"
        const val GAME_KEY = "GAME_KEY"
    }

    private val dataBinding by lazyDataBinding<FragmentInviteBinding>()

    private var userId: String? = null
    private var gameKey: String? = null

    /**
     * Built on first access, which happens in initView; the resultState observer is attached then
     * with this activity as lifecycle owner.
     */
    private val viewModel by lazy {
        val owner: ViewModelStoreOwner = this
        val model = owner.viewModel(InviteViewModel::class.java, ViewModelProviderFactory())
        // Forward the view model's UI state events to the page
        if (model is CommonViewModel && owner is ICommonUIAction) {
            model.resultState.observe(this, Observer { state ->
                when (state) {
                    is ResultState.Toast -> owner.showToast(state.msg)
                    is ResultState.LoadingShow -> owner.showLoading(state.config)
                    is ResultState.LoadingHide -> owner.hideLoading()
                    is ResultState.ViewLoading -> owner.showViewLoading()
                    is ResultState.ViewSuccess -> owner.showViewSuccess()
                    is ResultState.ViewEmpty -> owner.showViewEmpty()
                    is ResultState.ViewError -> owner.showViewError()
                    else -> {}
                }
            })
        }
        model
    }
    private val adapter by lazy { InviteListAdapter() }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_invite)
    }

    override fun initParameters(bundle: Bundle?) {
        // The id is stored as a Long and kept as decimal text, e.g. 42L becomes "42"; an absent
        // key gives getLong's default 0, so "0".
        userId = bundle?.getLong(USER_ID).toString()
        // Stays null when the bundle lacks this key.
        gameKey = bundle?.getString(GAME_KEY)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)

        fillStatus(dataBinding.inviteFragmentTop)

        dataBinding.viewModel = viewModel

        dataBinding.inviteFragmentRv.init(adapter = adapter)

        init()
    }

    override fun createObserver() {
        // A back event from the view model ends this activity.
        addObserve(viewModel.back) { finish() }
    }

    override fun doBusiness() {

    }

    fun init() {
        // Both values go straight into the query, e.g. userId "42" and gameKey "abc" end with
        // ?userId=42&gameKey=abc; the same string feeds the label, the QR code and the clipboard.
        val link = "http://invite-host.example/index/user/register.html?userId=$userId&gameKey=$gameKey"
        dataBinding.inviteFragmentLink.text = link

        // On WriterException the trace is printed and the image keeps its prior content, while the
        // text link and copy button still work.
        try {
            val bitmap = BitmapUtils.create2DCode(link)
            dataBinding.inviteFragmentErweima.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        dataBinding.inviteFragmentCopy.clickNoRepeat {
            val manager = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            manager.setPrimaryClip(ClipData.newPlainText("Label", link))
            PopTip.show("已将内容复制到剪贴板")
        }

        // Only a successful result changes the views; on failure the list and empty text keep
        // their current visibility.
        DataRepository.getInstance().findInviteList(stringCallback {
            onResult {
                if(it.isSuccess) {
                    // The anonymous TypeToken subclass keeps the List<InviteListBean> element type
                    // that erasure would otherwise drop, so Gson builds InviteListBean items.
                    val list = Gson().fromJson<List<InviteListBean>?>(it.data, object :
                        TypeToken<List<InviteListBean>>(){}.type)
                    // A null or empty parse hides the list and shows the empty text; otherwise the
                    // adapter gets the parsed items.
                    if (list.isNullOrEmpty()) {
                        dataBinding.inviteFragmentRv.visibility = View.GONE
                        dataBinding.inviteFragmentEmptyTv.visibility = View.VISIBLE
                    } else {
                        dataBinding.inviteFragmentRv.visibility = View.VISIBLE
                        dataBinding.inviteFragmentEmptyTv.visibility = View.GONE
                        adapter.setList(list)
                    }
                }
            }
        })
    }
}
