package co.classplus.app.ui.tutor.batchdetails.homework.studenthw

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class StudentHwActivity : AppCompatActivity()
