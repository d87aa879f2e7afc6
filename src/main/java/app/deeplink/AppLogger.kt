/*
 * Sends messages to Timber at error level through one static entry point.
 */
package app.deeplink

import timber.log.Timber

object AppLogger {

    @JvmStatic
    fun error(message: String) {
        Timber.e(message)
    }
}
