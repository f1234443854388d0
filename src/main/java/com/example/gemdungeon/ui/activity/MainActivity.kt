/*
 * Hosts a login page and a register page in a ViewPager2 tied to a TabLayout whose tabs use a
 * custom view. mTabs sets the page count and tab titles. The page-change callback restyles the tab
 * views built by the mediator, and attach binds tabs to pages once the adapter is set. The
 * background image comes from the shared game info when it holds a non-empty URL.
 */
package com.example.gemdungeon.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.ActivityRegisterBinding
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.ui.fragment.LoginFragment
import com.example.gemdungeon.ui.fragment.RegisterFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig

class MainActivity : BaseActivity() {

    private val dataBinding by lazyDataBinding<ActivityRegisterBinding>()

    /**
     * 页签数据
     */
    private var mTabs = listOf("登录", "注册")

    private var mMediator: TabLayoutMediator? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_register)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)

        // When gameInfo has no value or game_hf_bg is null or empty, no image is loaded and ivBg
        // keeps its layout default.
        sharedViewModel.gameInfo.value?.let {
            val url = it.game_hf_bg
            if (!url.isNullOrEmpty()) {
                Glide.with(this).load(url).into(dataBinding.ivBg)
            }
        }

        initTabLayout()
    }

    override fun doBusiness() {

    }

    private fun initTabLayout() {
        // With a limit of 2 and two pages, both fragments stay built while the user switches tabs.
        dataBinding.viewpager2.offscreenPageLimit = 2

        dataBinding.viewpager2.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount() = mTabs.size

            override fun createFragment(position: Int): Fragment {
                // Position 0 gives LoginFragment and every other position gives RegisterFragment,
                // so with mTabs of size 2 position 1 is the register page.
                return when (position) {
                    0 -> LoginFragment()
                    else -> RegisterFragment()
                }
            }
        }

        // The callback inflates layout_tab for each tab and sets its title from mTabs at the same
        // position; it only runs once attach is called.
        mMediator = TabLayoutMediator(
            dataBinding.tablayout,
            dataBinding.viewpager2
        ) { tab, position ->
            val view =
                LayoutInflater.from(this).inflate(R.layout.layout_tab, null)
            val tabTitle = view.findViewById<TextView>(R.id.tab_title_iv)
            tabTitle?.textSize = 20f
            tabTitle?.text = mTabs[position]
            tab.customView = view
        }

        // On each selection every tab is restyled: the selected one gets activeColor and a visible
        // underline, the rest get normalColor and an INVISIBLE line that still keeps its space,
        // e.g. selecting position 1 highlights the second title.
        dataBinding.viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                for (index in 0..dataBinding.tablayout.tabCount) {
                    // The safe calls skip any index for which no tab or custom view is returned.
                    val tabAt = dataBinding.tablayout.getTabAt(index)
                    val tabTitle = tabAt?.customView?.findViewById<TextView>(R.id.tab_title_iv)
                    tabTitle?.textSize = 20f
                    val line = tabAt?.customView?.findViewById<View>(R.id.tab_line)
                    if (tabAt?.position == position) {
                        tabTitle?.setTextColor(activeColor)
                        line?.visibility = View.VISIBLE
                    } else {
                        tabTitle?.setTextColor(normalColor)
                        line?.visibility = View.INVISIBLE
                    }
                }
            }
        })

        // Attached last because TabLayoutMediator needs the ViewPager2 adapter set before attach.
        mMediator?.attach()
    }

}
