package co.classplus.app.ui.common.chat.chatwindow

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class ChatWindowActivity : AppCompatActivity()
