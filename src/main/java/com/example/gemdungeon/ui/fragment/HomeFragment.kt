/*
 * Shows the home screen's background image and a join button, and watches the game info held in
 * the shared view model. The background is loaded from that info once, when the view is set up.
 * The join button opens GameActivity. The observer sends the user to ErrorActivity and closes the
 * host activity whenever the info arrives with status 0.
 */
package com.example.gemdungeon.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.example.gemdungeon.R
import com.example.gemdungeon.databinding.FragmentHomeBinding
import com.example.gemdungeon.ui.activity.ErrorActivity
import com.example.gemdungeon.ui.activity.GameActivity
import com.example.gemdungeon.ui.base.BaseFragment
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.ext.addObserve
import com.tiamosu.fly.ext.clickNoRepeat

class HomeFragment : BaseFragment() {

    private val dataBinding by lazyDataBinding<FragmentHomeBinding> {}

    override fun getDataBindingConfig() = DataBindingConfig(R.layout.fragment_home)

    @SuppressLint("CheckResult")
    override fun initView(rootView: View?) {
        super.initView(rootView)

        // This reads gameInfo only once, at view setup. A value that arrives later does not reload
        // the background here, because the observer below only checks status.
        Glide.with(context as FragmentActivity)
            .load(sharedViewModel.gameInfo.value?.game_bg)
            .into(dataBinding.ivBg)
    }


    override fun initEvent() {
        super.initEvent()

        dataBinding.btnJoin.clickNoRepeat {
            val intent = Intent(activity, GameActivity::class.java)
            startActivity(intent)
        }
    }

    override fun createObserver() {
        addObserve(sharedViewModel.gameInfo) {
            // A null emission is ignored, so nothing happens until real game info arrives.
            if (it == null) return@addObserve
            if (it.status == 0) {
                val intent = Intent(activity, ErrorActivity::class.java)
                startActivity(intent)
                // Finishing the host removes it from the back stack behind ErrorActivity. The !!
                // means this assumes the fragment is still attached when the observer fires.
                activity!!.finish()
            }
        }
    }

    override fun doBusiness() {}
}
