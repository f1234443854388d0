package com.example.gemdungeon

import com.example.gemdungeon.ui.activity.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): the stand-in backend on this machine, then LaunchActivity as Android
 * starts it, following the app's own routing. Prints what each screen shows. Not a test.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        Host.startServer()
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val launch = controller.get()
        Host.settle(2500)
        show("LaunchActivity")
        Host.windows().last().findViewById<android.view.View>(R.id.privacyTvAgree)?.let {
            println("(tapping the privacy dialog's agree button)")
            it.performClick()
            Host.settle(1000)
        }
        val main = Host.next(launch)?.get() ?: return
        if (launch.isFinishing) controller.destroy()
        Host.settle(1500)
        show(main.javaClass.simpleName)
    }

    private fun show(screen: String) {
        println("=== $screen")
        Host.windows().forEach { println(Host.texts(it).joinToString(" | ")) }
    }
}
