package co.classplus.app.ui.common.chatV2.options

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class CategoryActivity : AppCompatActivity()
