package com.example.gemdungeon.countdown

import android.os.CountDownTimer
import com.example.gemdungeon.countdown.interfaces.OnCountDownTimerListener

/**
 * Counts down millisInFuture, ticking every countDownInterval on the main thread. start begins
 * again from the full time; stop cancels and reports onCancel.
 */
class CountDownTimerSupport(private val millisInFuture: Long, private val countDownInterval: Long) {
    private var listener: OnCountDownTimerListener? = null
    private var timer: CountDownTimer? = null

    fun setOnCountDownTimerListener(listener: OnCountDownTimerListener?) {
        this.listener = listener
    }

    fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                timer = null
                listener?.onFinish()
            }
        }.start()
    }

    fun stop() {
        timer?.let {
            it.cancel()
            timer = null
            listener?.onCancel()
        }
    }
}
