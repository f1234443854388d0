package com.tornebex.common.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * 定时任务：延迟 delay 后在主线程执行，此后每隔 period 执行一次，直到 stopTask
 */
class CountDownService {

    private val handler = Handler(Looper.getMainLooper())

    private var task: Runnable? = null

    fun startTask(block: () -> Unit, delay: Long, period: Long, unit: TimeUnit) {
        stopTask()
        val runnable = object : Runnable {
            override fun run() {
                block()
                // Scheduled after the block, so a stopTask from inside the block ends the loop.
                if (task === this) handler.postDelayed(this, unit.toMillis(period))
            }
        }
        task = runnable
        handler.postDelayed(runnable, unit.toMillis(delay))
    }

    fun stopTask() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }
}
