// Stand-in for a bottom navigation bar library: pages in a ViewPager above a row of icon-and-title tabs.
package bottombar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

class BottomNavigationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var titles: Array<String> = emptyArray()
    private var normalIcons = IntArray(0)
    private var selectIcons = IntArray(0)
    private var iconSizeDp = 24f
    private var fragments: List<Fragment> = emptyList()
    private var manager: FragmentManager? = null
    private var scaleType = ImageView.ScaleType.FIT_CENTER
    private var heightDp = 50
    private var bgColor = Color.WHITE
    private var smooth = false
    private var scroll = false
    private val tabs = mutableListOf<Pair<ImageView, TextView>>()
    private lateinit var pager: ViewPager

    init { orientation = VERTICAL }

    fun titleItems(items: Array<String>) = apply { titles = items }
    fun normalIconItems(items: IntArray) = apply { normalIcons = items }
    fun selectIconItems(items: IntArray) = apply { selectIcons = items }
    fun iconSize(dp: Float) = apply { iconSizeDp = dp }
    fun fragmentList(list: List<Fragment>) = apply { fragments = list }
    fun fragmentManager(fm: FragmentManager) = apply { manager = fm }
    fun scaleType(type: ImageView.ScaleType) = apply { scaleType = type }
    fun navigationHeight(dp: Int) = apply { heightDp = dp }
    fun navigationBackground(color: Int) = apply { bgColor = color }
    fun smoothScroll(smooth: Boolean) = apply { this.smooth = smooth }
    fun canScroll(can: Boolean) = apply { scroll = can }
    /** Only the plain layout (mode 0) is drawn. */
    fun mode(mode: Int) = this

    fun build() {
        removeAllViews()
        tabs.clear()
        pager = SwipePager(context) { scroll }.apply { id = View.generateViewId() }
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        val row = LinearLayout(context).apply { setBackgroundColor(bgColor); gravity = Gravity.CENTER_VERTICAL }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, dp(heightDp.toFloat())))
        titles.forEachIndexed { i, title ->
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                setOnClickListener { pager.setCurrentItem(i, smooth) }
            }
            val icon = ImageView(context).apply { scaleType = this@BottomNavigationBar.scaleType }
            val text = TextView(context).apply { this.text = title; gravity = Gravity.CENTER; setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f) }
            tab.addView(icon, LayoutParams(dp(iconSizeDp), dp(iconSizeDp)))
            tab.addView(text)
            row.addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabs.add(icon to text)
        }
        pager.adapter = object : FragmentPagerAdapter(manager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
        }
        pager.offscreenPageLimit = fragments.size.coerceAtLeast(1)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        select(0)
    }

    private fun select(position: Int) = tabs.forEachIndexed { i, (icon, text) ->
        val on = i == position
        (if (on) selectIcons else normalIcons).getOrNull(i)?.let { icon.setImageResource(it) }
        text.setTextColor(if (on) SELECT_COLOR else NORMAL_COLOR)
    }

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics).toInt()

    /** A ViewPager that follows swipes only while [canScroll] says so. */
    @SuppressLint("ClickableViewAccessibility")
    private class SwipePager(context: Context, val canScroll: () -> Boolean) : ViewPager(context) {
        override fun onInterceptTouchEvent(ev: MotionEvent) = canScroll() && super.onInterceptTouchEvent(ev)
        override fun onTouchEvent(ev: MotionEvent) = canScroll() && super.onTouchEvent(ev)
    }

    private companion object {
        val SELECT_COLOR = Color.parseColor("#333333")
        val NORMAL_COLOR = Color.parseColor("#999999")
    }
}
