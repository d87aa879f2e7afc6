package co.classplus.app.ui.student.peerchallenge

import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class PeerChallengeWebViewActivity : AppCompatActivity()
