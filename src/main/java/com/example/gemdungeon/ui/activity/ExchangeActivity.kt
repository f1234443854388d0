/*
 * Shows the exchange screen: two titled tabs whose pages come from ItemFragment, plus an optional
 * banner ad. initView styles the status bar area, builds the pager and its tab mediator, then sets
 * up ads. Ad setup only runs when both GMInfoHelper flags are on, and the first time the banner
 * shows, a CountDownService is started to reload it. The lifecycle overrides pass resume, pause
 * and destroy on to adBanner, and onDestroy also stops the reload timer.
 */
package com.example.gemdungeon.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.tornebex.common.utils.CountDownService
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.ActivityExchangeBinding
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.banner.AdBannerUtils
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.ui.fragment.ItemFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.clickNoRepeat
import java.util.concurrent.TimeUnit

/**
 * 兑换中心
 */
class ExchangeActivity : BaseActivity() {

    private val dataBinding: ActivityExchangeBinding by lazyDataBinding {}
    /**
     * The size of this list sets the page count and the tab count, and the position indexes into
     * it for each tab title.
     */
    private var mTabs = listOf("兑换中心", "我的兑换")
    private var mMediator: TabLayoutMediator? = null
    /**
     * Stays null until the first ad show, so null means no reload timer has been started.
     */
    private var refreshBannerAdService: CountDownService? = null
    /**
     * Created lazily on first use, so the lifecycle overrides create it even when the ad setup
     * returned early.
     */
    internal val adBanner by lazy {
        AdBannerUtils()
    }
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_exchange)
    }
    override fun initEvent() {
        dataBinding.ivBack.clickNoRepeat {
            //返回键
            finish()
        }
    }
    override fun doBusiness() {}
    override fun initView(rootView: View) {
        super.initView(rootView)
        fillStatus(dataBinding.top)
        //viewpage2 fragment
        initTabLayout()
        initAd()

    }
    private fun initTabLayout() {
        dataBinding.viewpager2.offscreenPageLimit = 2
        dataBinding.viewpager2.adapter =
            object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
                override fun createFragment(position: Int): Fragment {
                    // The page position, 0 or 1 here, is passed to the fragment, which decides
                    // what to list from it.
                    return ItemFragment(position)
                }
                override fun getItemCount(): Int {
                    return mTabs.size
                }
            }

        // 初始化TabLayout和ViewPager2的联动器
        mMediator = TabLayoutMediator(
            dataBinding.tablayout,
            dataBinding.viewpager2
        ) { tab, position ->
            //创建TabView
            val customView =
                LayoutInflater.from(this@ExchangeActivity)
                    .inflate(R.layout.layout_tab, null)
            val title = customView?.findViewById<TextView>(R.id.tab_title_iv)
            title?.textSize = 16f
            title?.text = mTabs[position]
            // The custom view's tab_title_iv and tab_line are looked up again in onPageSelected to
            // restyle each tab.
            tab.customView = customView
        }
        // 页面切换监听
        dataBinding.viewpager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Each tab's title and underline are restyled: the selected tab gets activeColor and a
            // visible line, the others get normalColor and an INVISIBLE line, which still keeps
            // its layout space.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //改变Tab样式

                val count = dataBinding.tablayout.tabCount
                for (i in 0..count) {
                    val tab = dataBinding.tablayout.getTabAt(i)
                    val customView = tab?.customView
                    //title
                    val title = customView?.findViewById<TextView>(R.id.tab_title_iv)
                    title?.textSize = 16f
                    //下标
                    val line = customView?.findViewById<View>(R.id.tab_line)
                    if (tab?.position == position) {
                        title?.setTextColor(activeColor)
                        line?.visibility = View.VISIBLE
                    } else {
                        title?.setTextColor(normalColor)
                        line?.visibility = View.INVISIBLE
                    }
                }
            }
        })
        // TabLayoutMediator throws if it is attached before ViewPager2 has an adapter, so this
        // call must stay after the adapter is set.
        mMediator?.attach()
    }


    /////////////////-------广告-------///////////////////////////

    private fun initAd() {
        // When this global switch is off, no banner listener or loader is set up and nothing is
        // loaded.
        if (!GMInfoHelper.gmStatus) {
            return
        }
        adBannerInit()
    }

    private fun adBannerInit() {
        if (!GMInfoHelper.bannerStatus) {
            return
        }
        //初始化广告
        adBanner.initListener(onAdShow = {
            //广告显示回调  在这里开定时刷新
            if (refreshBannerAdService == null) {
                // The null check means only one timer is ever created, even though onAdShow fires
                // again after each timed reload.
                refreshBannerAdService = CountDownService()
                refreshBannerAdService?.startTask({
                    adBanner.load()
                }, 3, 3, TimeUnit.MINUTES)
            }
        })

        adBanner.initLoader(
            this,
            onAdFailed = {  //加载失败时回调
            },
            onAdLoaded = {//加载成功时回调
                dataBinding.banner.visibility = View.VISIBLE
                adBanner.show(dataBinding.banner)
            })
        //加载广告
        adBanner.load()
    }


    /**
     * 广告生命周期
     */
    override fun onResume() {
        super.onResume()
        adBanner.onResume()
    }

    override fun onPause() {
        super.onPause()
        adBanner.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        adBanner.onDestroy()
        // Stops the timer so it cannot call load after the screen is gone. The safe call covers
        // the case where no ad was ever shown.
        refreshBannerAdService?.stopTask()
    }

}
