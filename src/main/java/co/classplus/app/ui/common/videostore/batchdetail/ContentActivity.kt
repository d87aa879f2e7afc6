package co.classplus.app.ui.common.videostore.batchdetail

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class ContentActivity : AppCompatActivity()
