// Stand-in for Kotlin Android Extensions' synthetic views of item_recipients_item (plugin not loadable): plain findViewById.
package kotlinx.android.synthetic.main.item_recipients_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.alicia.rnbfj.R

val View.tv_content_desc: TextView get() = findViewById(R.id.tv_content_desc)
val View.iv_check: ImageView get() = findViewById(R.id.iv_check)
val View.tv_content_position: TextView get() = findViewById(R.id.tv_content_position)
