package app.data.analytics

import java.util.Collections
import timber.log.Timber

/**
 * The one place every analytics helper hands its events to. Nothing is sent anywhere: each event
 * is kept in [events] (as "name" or "name {props}") and logged, so a run or a test can read it.
 */
object AnalyticsRecorder {

    /**
     * Adds are synchronized, but a reader iterating the list must hold the list's own lock.
     */
    @JvmField
    val events: MutableList<String> = Collections.synchronizedList(ArrayList<String>())

    @JvmStatic
    fun record(name: String, props: Map<String, *>?) {
        // A null or empty map records the bare name.
        val entry = if (props.isNullOrEmpty()) name else "$name $props"
        events.add(entry)
        Timber.d("Analytics event: %s", entry)
    }
}
