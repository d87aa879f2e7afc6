package app.tracking.screens

import app.data.analytics.AnalyticsRecorder

object ScreenTracker {

    @JvmStatic
    fun trackScreen(screenName: String) {
        AnalyticsRecorder.record("Screen view", mapOf("screen" to screenName))
    }
}
