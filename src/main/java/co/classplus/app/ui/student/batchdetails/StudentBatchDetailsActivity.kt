package co.classplus.app.ui.student.batchdetails

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class StudentBatchDetailsActivity : AppCompatActivity()
