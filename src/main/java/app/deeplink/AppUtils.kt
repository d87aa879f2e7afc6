/*
 * Singleton helper that opens a WhatsApp chat through an ACTION_VIEW link, logging instead of
 * crashing when no app can handle it.
 */
package app.deeplink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URLEncoder

class AppUtils private constructor() {

    /** Opens a WhatsApp chat with the phone number and the message filled in. */
    fun openWhatsApp(context: Context, message: String?, phone: String?) {
        // Both values are URL-encoded so spaces and symbols survive the query string; null becomes
        // empty, and "hi there" is sent as text=hi+there.
        val url = "https://api.whatsapp.com/send?phone=" + URLEncoder.encode(phone ?: "", "UTF-8") +
                "&text=" + URLEncoder.encode(message ?: "", "UTF-8")
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            CommonUtils.logException(e)
        }
    }

    companion object {
        private val instance = AppUtils()

        @JvmStatic
        fun getInstance(): AppUtils = instance
    }
}
