package com.example.gemdungeon.fastscroll.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 带快速滚动条的 RecyclerView：拖动右侧滑块跳转，拖动时显示当前分组名
 */
class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    interface SectionedAdapter {
        fun getSectionName(position: Int): String
    }

    private val density = resources.displayMetrics.density
    private val thumbWidth = 6 * density
    private val thumbHeight = 48 * density
    private val touchWidth = 24 * density
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99888888") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 14 * density }
    private var dragging = false

    private fun thumbTop(): Float {
        val range = computeVerticalScrollRange() - computeVerticalScrollExtent()
        if (range <= 0) return 0f
        return computeVerticalScrollOffset().toFloat() / range * (height - thumbHeight)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (computeVerticalScrollRange() <= height) return
        val top = thumbTop()
        canvas.drawRect(width - thumbWidth, top, width.toFloat(), top + thumbHeight, thumbPaint)
        val position = (layoutManager?.getChildAt(0)?.let { getChildAdapterPosition(it) }) ?: NO_POSITION
        val sectioned = adapter as? SectionedAdapter
        if (dragging && sectioned != null && position != NO_POSITION) {
            canvas.drawText(sectioned.getSectionName(position), width - touchWidth * 6, top + thumbHeight / 2, textPaint)
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN && e.x >= width - touchWidth && computeVerticalScrollRange() > height) {
            dragging = true
            return true
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(e)
        val count = adapter?.itemCount ?: 0
        if (count > 0) {
            val fraction = (e.y / height).coerceIn(0f, 1f)
            scrollToPosition(((count - 1) * fraction).toInt())
        }
        if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) dragging = false
        invalidate()
        return true
    }
}
