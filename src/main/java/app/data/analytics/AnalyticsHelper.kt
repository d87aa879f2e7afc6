/*
 * Forwards batch and poster event maps to AnalyticsRecorder, naming each event by its "ACTION"
 * value, or by a fixed label when that value is missing or null.
 */
package app.data.analytics

import android.content.Context

object AnalyticsHelper {

    @JvmStatic
    fun logEvent(context: Context?, map: Map<String, Any?>) {
        AnalyticsRecorder.record(map["ACTION"]?.toString() ?: "Batch event", map)
    }

    @JvmStatic
    fun logPosterEvent(context: Context?, map: Map<String, Any?>) {
        AnalyticsRecorder.record(map["ACTION"]?.toString() ?: "Poster event", map)
    }
}
