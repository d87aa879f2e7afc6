package co.classplus.app.ui.tutor.createbatch

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class CreateBatchActivity : AppCompatActivity()
