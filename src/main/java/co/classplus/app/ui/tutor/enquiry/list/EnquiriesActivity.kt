package co.classplus.app.ui.tutor.enquiry.list

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class EnquiriesActivity : AppCompatActivity()
