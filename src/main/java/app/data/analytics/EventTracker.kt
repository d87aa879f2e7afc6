/*
 * Both methods pass an event map to AnalyticsRecorder under its "ACTION" value, or under "Event"
 * when that key is missing or null.
 */
package app.data.analytics

import android.content.Context

object EventTracker {

    @JvmStatic
    fun trackEvent(map: Map<String, Any?>, context: Context?) {
        AnalyticsRecorder.record(map["ACTION"]?.toString() ?: "Event", map)
    }

    @JvmStatic
    fun logEvent(map: Map<String, Any?>, context: Context?) {
        AnalyticsRecorder.record(map["ACTION"]?.toString() ?: "Event", map)
    }
}
