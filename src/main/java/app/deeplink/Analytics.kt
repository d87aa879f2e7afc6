/*
 * Groups the app's analytics constants with static entry points that all hand events to
 * AnalyticsRecorder. Three of the four entry points ignore their Context and record only the name,
 * with no properties. track takes the event name from the map's ACTION entry instead.
 */
package app.deeplink

import android.content.Context
import app.data.analytics.AnalyticsRecorder

object Analytics {

    enum class UserRole(val value: Int) {
        STUDENT(1),
        PARENT(2),
        TUTOR(3),
        GUEST(4)
    }

    /** Tri-state flag values; INVALID also marks a missing id or count. */
    enum class LoginType(val value: Int) {
        INVALID(-1),
        NO(0),
        YES(1)
    }

    /** Matched against HelpVideoData.type. */
    enum class HelpVideoType(val value: String) {
        HOME_BOTTOM("HOME_BOTTOM"),
        HOME_CENTER("HOME_CENTER")
    }

    enum class LoginState(val type: Int) {
        MODE_LOGGED_OUT(0),
        MODE_LOGGED_IN(1)
    }

    @JvmStatic
    fun logEvent(context: Context?, eventName: String) {
        AnalyticsRecorder.record(eventName, null)
    }

    @JvmStatic
    fun recordEvent(eventName: String) {
        AnalyticsRecorder.record(eventName, null)
    }

    @JvmStatic
    fun trackEvent(context: Context?, eventName: String) {
        AnalyticsRecorder.record(eventName, null)
    }

    @JvmStatic
    fun track(props: Map<String, Any?>, context: Context?) {
        // A missing or null ACTION value makes the name "Event"; the whole map, ACTION included,
        // is passed along as the properties.
        AnalyticsRecorder.record(props["ACTION"]?.toString() ?: "Event", props)
    }
}
