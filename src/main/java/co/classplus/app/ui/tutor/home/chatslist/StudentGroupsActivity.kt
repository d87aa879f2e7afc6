package co.classplus.app.ui.tutor.home.chatslist

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class StudentGroupsActivity : AppCompatActivity()
