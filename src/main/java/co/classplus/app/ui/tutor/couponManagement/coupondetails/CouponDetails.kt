package co.classplus.app.ui.tutor.couponManagement.coupondetails

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class CouponDetails : AppCompatActivity()
