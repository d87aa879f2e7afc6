package co.classplus.app.ui.common.jwplayer

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class JWPlayerActivity : AppCompatActivity()
