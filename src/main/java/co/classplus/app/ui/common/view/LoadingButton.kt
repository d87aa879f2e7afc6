package co.classplus.app.ui.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import co.alicia.rnbfj.R

/**
 * A button that shows either its label (with an optional left icon) or a progress spinner.
 * Clicks go through the normal View click listener. The label comes from android:text, else
 * "Continue".
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context)
    private val progress = ProgressBar(context)

    init {
        // Only android:text is requested, so it sits at index 0.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        val text = a.getText(0)
        // The TypedArray has to be recycled once its value is read.
        a.recycle()

        // A background set in XML is kept. The default drawable applies only when none is given.
        if (background == null) {
            setBackgroundResource(R.drawable.bg_loading_button)
        }
        val padding = dp(12)
        // 12dp at the sides and 6dp top and bottom: at density 3 this is 36 and 18 px.
        setPadding(padding, padding / 2, padding, padding / 2)
        minimumHeight = dp(48)
        isClickable = true
        isFocusable = true

        // A null or empty android:text falls back to "Continue".
        label.text = if (text.isNullOrEmpty()) "Continue" else text
        label.setTextColor(resources.getColor(R.color.white))
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        label.setTypeface(label.typeface, Typeface.BOLD)
        label.gravity = Gravity.CENTER
        label.compoundDrawablePadding = dp(8)
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        progress.isIndeterminate = true
        progress.indeterminateTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
        // Hidden until setLoadingButtonState is called with isLoading true.
        progress.visibility = View.GONE
        addView(progress, LayoutParams(dp(28), dp(28), Gravity.CENTER))
    }

    /** Enables or disables the button; a disabled button is dimmed. */
    fun setButtonEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        alpha = if (isEnabled) 1f else 0.5f
    }

    fun setLoadingButtonEnabled(isEnabled: Boolean) {
        setButtonEnabled(isEnabled)
    }

    /**
     * While loading only the spinner shows; otherwise the label with text and, when drawableRes is
     * not 0, that drawable on its left.
     */
    fun setLoadingButtonState(isLoading: Boolean, text: String, drawableRes: Int) {
        progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the label's size measured, so the button does not
        // shrink while the spinner shows.
        label.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        label.text = text
        // A drawableRes of 0 clears any left icon.
        label.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }

    /**
     * Truncates: 12 at density 1.5 gives 18.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
