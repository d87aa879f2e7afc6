package co.classplus.app.ui.student.batchdetails.homework

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class StudentHomeworkDetailActivity : AppCompatActivity()
