package co.classplus.app.ui.tutor.couponManagement.couponListing

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class CouponListing : AppCompatActivity()
