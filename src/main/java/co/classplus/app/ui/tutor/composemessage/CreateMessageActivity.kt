package co.classplus.app.ui.tutor.composemessage

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class CreateMessageActivity : AppCompatActivity()
