package app.deeplink

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    /** Reads the date in inFormat and writes it in outFormat; unparsable input comes back unchanged. */
    @JvmStatic
    fun formatDate(date: String?, inFormat: String, outFormat: String): String {
        // A new formatter per call, since one SimpleDateFormat must not be shared across threads.
        return convert(date, SimpleDateFormat(inFormat, Locale.ENGLISH), outFormat)
    }

    /** Like formatDate, but a date without a zone of its own is read as UTC; the output is in the device zone. */
    @JvmStatic
    fun reformatDate(date: String?, inFormat: String, outFormat: String): String {
        val parser = SimpleDateFormat(inFormat, Locale.ENGLISH)
        parser.timeZone = TimeZone.getTimeZone("UTC")
        return convert(date, parser, outFormat)
    }

    /** Throws on null or unparsable input, as SimpleDateFormat.parse does. */
    @JvmStatic
    fun parseDate(date: String?, format: String): Date {
        if (date == null) throw ParseException("null date", 0)
        return SimpleDateFormat(format, Locale.ENGLISH).parse(date)!!
    }

    private fun convert(date: String?, parser: SimpleDateFormat, outFormat: String): String {
        // Null gives "", while unparsable text is returned as given.
        if (date == null) return ""
        return try {
            SimpleDateFormat(outFormat, Locale.ENGLISH).format(parser.parse(date)!!)
        } catch (e: Exception) {
            date
        }
    }
}
