package co.classplus.app.ui.tutor.referearn

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class ReferEarnActivity : AppCompatActivity()
