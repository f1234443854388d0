/*
 * Shows the app's name, package and version name in one text view, filled once when the view is
 * set up.
 */
package com.example.gemdungeon.ui.activity

import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.FragmentAppinfoBinding
import com.example.gemdungeon.ui.base.BaseActivity
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig

class AppInfoActivity : BaseActivity() {
    /**
     * Bound lazily, so it is only read once the layout from getDataBindingConfig is in place.
     */
    private val dataBinding by lazyDataBinding<FragmentAppinfoBinding> { }

    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(R.layout.fragment_appinfo)

    override fun initView(rootView: View) {
        // With a null result, each safe call prints the text "null".
        val appInfo = AppUtils.getAppInfo()
        // trimIndent strips the shared leading spaces.
        dataBinding.appInfoTv.text = """
                    应用名： ${appInfo?.name}
                    应用包： ${appInfo?.packageName}
                    版本名： ${appInfo?.versionName}
                    """.trimIndent()
    }

    override fun doBusiness() {

    }

}
