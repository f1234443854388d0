/*
 * Loads the web page named by the launch bundle's "service_url" into an AgentWeb browser hosted in
 * the serviceWeb container. initParameters stores the URL, and initView builds the browser and
 * starts loading it, so the URL must be set before initView runs. After that, resume, pause and
 * destroy are forwarded to the browser's web lifecycle from both the activity callbacks and the
 * fly-support visibility callbacks.
 */
package com.example.gemdungeon.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.ActivityServiceBinding
import com.example.gemdungeon.ui.base.BaseActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig

class ServiceActivity : BaseActivity() {

    private val dataBinding by lazyDataBinding<ActivityServiceBinding> {

    }

    /**
     * Null until initView builds the browser, so the lifecycle callbacks' safe calls do nothing
     * before then.
     */
    private var agentWeb: AgentWeb? = null
    private var serviceUrl: String = ""

    override fun initParameters(bundle: Bundle?) {
        super.initParameters(bundle)
        // A null bundle or a missing key leaves serviceUrl as an empty string.
        serviceUrl = bundle?.getString("service_url") ?: ""
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                dataBinding.serviceWeb,
                LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(serviceUrl)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_service)
    }

    override fun doBusiness() {
    }

    override fun onFlySupportVisible() {
        // Visibility changes resume and pause the page as well as onResume and onPause, so one
        // transition can forward the same call twice.
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onFlySupportInvisible() {
        agentWeb?.webLifeCycle?.onPause()
    }

    override fun onPause() {
        super.onPause()
        agentWeb?.webLifeCycle?.onPause()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the browser after the activity's own teardown.
        agentWeb?.webLifeCycle?.onDestroy()
    }
}
