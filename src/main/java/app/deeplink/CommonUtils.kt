/*
 * Static helpers for intents and device queries: logging through Timber, opening mail and web
 * links, copying to the clipboard, checking for an installed package, loading a drawable and
 * formatting the current date. sendEmail and openUrl catch ActivityNotFoundException and log it,
 * so a missing handler app never reaches their callers.
 */
package app.deeplink

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

object CommonUtils {

    @JvmStatic
    fun logException(e: Throwable) {
        Timber.e(e)
    }

    @JvmStatic
    fun handleException(e: Throwable) {
        Timber.e(e)
    }

    /** Opens the mail app with a new message to the address. */
    @JvmStatic
    fun sendEmail(context: Context, email: String?) {
        try {
            // A null address becomes the bare URI mailto: with no recipient.
            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email ?: ""))))
        } catch (e: ActivityNotFoundException) {
            logException(e)
        }
    }

    @JvmStatic
    fun copyText(context: Context, text: String?) {
        // The cast relies on CLIPBOARD_SERVICE returning a ClipboardManager; "text" is only the
        // clip's label, and null text copies an empty string.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    @JvmStatic
    fun isPackageInstalled(packageName: String?, packageManager: PackageManager): Boolean {
        // Null or empty names return false without querying PackageManager.
        if (packageName.isNullOrEmpty()) return false
        return try {
            // Flags 0 requests no extra details; only whether the call throws decides the result.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            logException(e)
        }
    }

    /** The drawable for a resource id, or null for 0 (or null) and for ids that do not exist. */
    @JvmStatic
    fun getDrawable(resId: Int?, context: Context): Drawable? {
        if (resId == null || resId == 0) return null
        return try {
            ContextCompat.getDrawable(context, resId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    @JvmStatic
    fun getCurrentDate(format: String): String {
        // Locale.ENGLISH keeps month and day names in English whatever the device locale; the time
        // zone is the device default, and an invalid pattern throws IllegalArgumentException.
        return SimpleDateFormat(format, Locale.ENGLISH).format(Date())
    }

    /** The permission constants for Android permission strings; unknown strings are skipped. */
    @JvmStatic
    fun getPermissionEnums(vararg permissions: String): Array<w.a.c> {
        return permissions.mapNotNull { w.a.c.fromPermission(it) }.toTypedArray()
    }
}
