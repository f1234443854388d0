/*
 * Makes sticky children of a vertical LinearLayout stay pinned while an outer container scrolls,
 * and lets the next sticky child push the previous one up. Children opt in through the stickyType
 * layout attribute, which the nested LayoutParams turns into isSticky and isStickyFixed. Each
 * sticky child gets a ViewOffsetHelper, created on demand and cached in the view's tag. onLayout
 * re-applies the helpers' offsets after every layout, and onScrollChange recomputes the offsets
 * from the scroll position. The child drawing order is reversed, so earlier children are painted
 * over later ones where offsets make them overlap.
 */
package com.tornebex.common.ui.views.sticky

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tornebex.common.R
import kotlin.math.max

class StickyLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), OnStickyScrollChangeListener {

  companion object {
    const val TYPE_DEFAULT = 0
    const val TYPE_ONLY_STICKY = 1
    const val TYPE_STICKY_FIXED = 2
  }

  /**
   * Top of the most recently looked-up sticky-fixed child, updated as a side effect of every
   * getViewOffsetHelper call on such a child.
   */
  var stickyFixedViewTop = 0

  /**
   * Children are drawn in reverse order, see [getChildDrawingOrder].
   */
  init {
    setChildrenDrawingOrderEnabled(true)
  }

  override fun onScrollChange(
    v: View,
    scrollX: Int,
    scrollY: Int,
    oldScrollX: Int,
    oldScrollY: Int
  ) {
    // hasHeaderOffset becomes true once the nearest sticky child below is close enough to push on
    // the one above it. pushUpOffset is how far to push, and isPushPending limits the push to the
    // first sticky child above.
    var hasHeaderOffset = false
    var pushUpOffset = 0
    var isPushPending = true

    // Offset sticky children starting from the bottom one
    for (i in this.childCount - 1 downTo 0) {
      val childAt = getChildAt(i)
      val helper = childAt.getViewOffsetHelper()
      if (helper != null) {
        // Positive once the scroll has passed the child's laid-out top. For example, scrollY 500
        // with layoutTop 400 gives 100.
        val offset = scrollY - helper.layoutTop
        if (hasHeaderOffset) {
          if (isPushPending) {
            // Continuing the example, a next sticky child 50 high gives pushUpOffset 150. A child
            // above it with layoutTop 100 then gets 400 - 150 = 250. Sticky children above that
            // one are left with their current offsets.
            helper.setTopAndBottomOffset(offset - pushUpOffset)
            isPushPending = false
          }
        } else {
          // Clamped at 0 so that a child the scroll has not reached stays at its laid-out
          // position.
          helper.setTopAndBottomOffset(max(offset, 0))

          val nextStickyChild = nextStickyView(i)
          if (nextStickyChild != null) {
            // Can be positive even before this child sticks. For example, an offset of -30 with a
            // 50-high child above it gives 20.
            pushUpOffset = max(offset + nextStickyChild.measuredHeight, 0)
            hasHeaderOffset = pushUpOffset > 0
          }
        }
      }
    }

  }

  /**
   * Returns the nearest sticky child with a lower index than childIndex, or null if there is none.
   */
  private fun nextStickyView(childIndex: Int): View? {
    for (i in childIndex - 1 downTo 0) {
      val childAt = getChildAt(i)
      val helper = childAt.getViewOffsetHelper()
      if (helper != null) {
        return childAt
      }
    }

    return null
  }

  /**
   * Use the height of the last sticky child as the layout's minimum height.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // minimumHeight is set after super.onMeasure, so it only affects later measure passes.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    for (i in this.childCount - 1 downTo 0) {
      val child = getChildAt(i)
      // The cast relies on checkLayoutParams, which makes every child carry this class's
      // LayoutParams.
      if ((child.layoutParams as LayoutParams).isSticky) {
        minimumHeight = child.measuredHeight
        break
      }
    }
  }

  /**
   * Initialize all ViewOffsetHelpers to offset them how them were offset before layout change.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    // Offsets must be re-applied after the super layout, because laying out resets child
    // positions.
    super.onLayout(changed, left, top, right, bottom)

    for (i in 0 until childCount) {
      val child = getChildAt(i)
      val helper = child.getViewOffsetHelper()
      if (helper != null) {
        helper.onViewLayout()
        helper.applyOffsets()
      }
    }
  }

  override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
    return p is LayoutParams
  }

  override fun generateDefaultLayoutParams(): LayoutParams {
    return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }

  override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
    return LayoutParams(context, attrs)
  }

  override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
    return LayoutParams(p)
  }

  /**
   * Returns null for non-sticky children or foreign params. Otherwise it reuses or creates the
   * helper stored under R.id.view_offset_helper, so each child keeps one helper across layouts.
   */
  private fun View.getViewOffsetHelper(): ViewOffsetHelper? {
    val stickyParams = this.layoutParams as? LayoutParams ?: return null

    if (stickyParams.isSticky) {
      if (stickyParams.isStickyFixed) {
        stickyFixedViewTop = this.top
      }

      var offsetHelper = getTag(R.id.view_offset_helper) as? ViewOffsetHelper

      // Create helper if none present
      if (offsetHelper == null) {
        offsetHelper = ViewOffsetHelper(this)
        setTag(R.id.view_offset_helper, offsetHelper)
      }

      return offsetHelper
    }
    return null
  }

  override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
    // For example, with 3 children, drawing step 0 draws child 2 and step 2 draws child 0, so
    // child 0 is on top.
    return  childCount - i - 1;
  }

  class LayoutParams : LinearLayout.LayoutParams {
    var isSticky: Boolean = false
    var isStickyFixed: Boolean = false

    constructor(width: Int, height: Int) : super(width, height)

    constructor(width: Int, height: Int, weight: Float) : super(width, height, weight)

    constructor(params: LinearLayout.LayoutParams) : super(params)

    constructor(params: ViewGroup.MarginLayoutParams) : super(params)

    constructor(params: ViewGroup.LayoutParams) : super(params)

    /**
     * Reads stickyType, which defaults to TYPE_DEFAULT. TYPE_STICKY_FIXED sets both flags, and any
     * other value leaves the child non-sticky.
     */
    constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
      val a =
        c.obtainStyledAttributes(attrs, R.styleable.StickyLinearLayout_Layout)
      val type = a.getInt(R.styleable.StickyLinearLayout_Layout_stickyType, TYPE_DEFAULT)
      isSticky = type == TYPE_ONLY_STICKY || type == TYPE_STICKY_FIXED
      isStickyFixed = type == TYPE_STICKY_FIXED
      a.recycle()
    }
  }

}
