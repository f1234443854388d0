package com.example.gemdungeon.countdown.interfaces

interface OnCountDownTimerListener {
    /** @param millisUntilFinished time left, in milliseconds */
    fun onTick(millisUntilFinished: Long)

    fun onFinish()

    /** The timer was stopped before it finished. */
    fun onCancel()
}
