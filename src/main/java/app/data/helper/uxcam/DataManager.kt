package app.data.helper.uxcam

import app.data.analytics.AnalyticsRecorder
import javax.inject.Inject

/** The session-recording wrapper: its events go to the analytics recorder. */
class DataManager @Inject constructor() {

    fun logEvent(eventName: String, props: Map<String, Any?>?) {
        // props may be null; the event is then recorded by name alone.
        AnalyticsRecorder.record(eventName, props)
    }
}
