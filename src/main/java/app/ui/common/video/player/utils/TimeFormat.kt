package app.ui.common.video.player.utils

import java.util.Locale

/** Seconds as "m:ss", or "h:mm:ss" from one hour on; fractions are dropped. */
val Float.secondsFormatedString: String
    get() {
        val total = toLong()
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val seconds = total % 60
        return if (hours > 0) {
            String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds)
        }
    }
