package co.classplus.app.ui.common.zoom

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class ZoomWebViewActivity : AppCompatActivity()
