package co.classplus.app.ui.common.settings

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class SettingsActivity : AppCompatActivity()
