package co.classplus.app.ui.common.notifications.create

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class CreateNotificationsActivity : AppCompatActivity()
