/*
 * Keeps a pager's pages from changing by touch: both touch hooks return false, so swiping never
 * moves it.
 */
package co.classplus.app.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager that ignores swipes: pages change only through setCurrentItem. */
class NonSwipableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * Returning false means the pager never takes touches away from its child views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false
}
