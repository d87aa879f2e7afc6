package co.classplus.app.ui.tutor.smsrecharge

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class SmsRechargeActivity : AppCompatActivity()
