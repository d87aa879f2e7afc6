package co.classplus.app.ui.tutor.feemanagement.feerecord

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class FeeRecordActivity : AppCompatActivity()
