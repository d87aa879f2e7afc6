package co.classplus.app.ui.student.cms.web

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class CMSWebviewActivity : AppCompatActivity()
