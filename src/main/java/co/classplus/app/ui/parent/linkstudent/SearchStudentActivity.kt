package co.classplus.app.ui.parent.linkstudent

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class SearchStudentActivity : AppCompatActivity()
