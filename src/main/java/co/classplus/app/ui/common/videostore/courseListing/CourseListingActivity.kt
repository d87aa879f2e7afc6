package co.classplus.app.ui.common.videostore.courseListing

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class CourseListingActivity : AppCompatActivity()
