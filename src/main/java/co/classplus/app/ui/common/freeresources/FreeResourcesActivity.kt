package co.classplus.app.ui.common.freeresources

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class FreeResourcesActivity : AppCompatActivity()
