// Stand-in for Kotlin Android Extensions' synthetic views of divider (plugin not loadable): plain findViewById.
package kotlinx.android.synthetic.main.divider.view

import android.view.View
import android.widget.LinearLayout
import co.alicia.rnbfj.R

val View.ll_container: LinearLayout get() = findViewById(R.id.ll_container)
