package co.classplus.app.ui.common.dynamicscreen

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class DynamicScreenActivity : AppCompatActivity()
