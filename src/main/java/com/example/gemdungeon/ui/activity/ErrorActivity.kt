/*
 * Shows a fixed error page with the app's name and a message saying the game's service is paused.
 * The text is set in initParameters, whatever bundle is passed, and written to the views in
 * doBusiness.
 */
package com.example.gemdungeon.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.FragmentErrorBinding
import com.example.gemdungeon.ui.base.BaseActivity
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig

class ErrorActivity : BaseActivity() {

    companion object {
        const val ERROR_NAME = "ERROR_NAME"
        const val ERROR_DES = "ERROR_DES"
    }

    private val dataBinding: FragmentErrorBinding by lazyDataBinding { }

    /**
     * These fields are lateinit, so initParameters must run before doBusiness reads them.
     */
    private lateinit var name: String
    private lateinit var des: String

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_error)
    }

    override fun initParameters(bundle: Bundle?) {
        name = StringUtils.getString(R.string.app_name)
        des = "抱歉，该游戏已暂停服务！"
    }

    override fun doBusiness() {
        dataBinding.errorTvName.text = name
        dataBinding.errorTvDes.text = des
    }
}
