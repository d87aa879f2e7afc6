package co.classplus.app.ui.common.offline.download

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class OfflineDownloadActivity : AppCompatActivity()
