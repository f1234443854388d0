/*
 * Hosts the game screen, fixing its orientation from the shared game info and then hiding the
 * status and navigation bars.
 */
package com.example.gemdungeon.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.example.gemdungeon.R
import com.example.gemdungeon.ui.base.BaseActivity
import com.tiamosu.databinding.page.DataBindingConfig

/**
 * 文件说明:游戏页面
 */
class GameActivity : BaseActivity() {
    private var gameOrientation:Int = 0

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(layoutId = R.layout.activity_game)
    }

    override fun initParameters(bundle: Bundle?) {
        super.initParameters(bundle)
        // Missing game info at any level gives 0, which means portrait.
        gameOrientation = sharedViewModel.gameInfo?.value?.is_landscape ?: 0

    }

    override fun initView(rootView: View?) {
        super.initView(rootView)

        // Only 1 selects landscape; the USER_ variants still let the sensor rotate within the
        // chosen orientation.
        requestedOrientation = if (gameOrientation == 1){
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        }else{
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }


        //沉浸式模式
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The attributes are changed on a copy and set back so that the window applies them.
        val lp = window.attributes
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.attributes = lp
    }

    override fun doBusiness() {
    }

}
