/*
 * Small extension functions shared across the UI. They check integer flags against the Analytics
 * role and tri-state constants, validate strings and digits, help with views and dimensions, and
 * turn Retrofit responses and throwables into RetrofitException. The tri-state helpers form a set:
 * toTriStateValue writes YES, NO or INVALID, and isYesValue, isNoValue and isValidValue read those
 * same constants back, with null treated like INVALID. No function keeps state.
 */
package app.ui.common.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import app.deeplink.Analytics
import app.deeplink.VideoPlayerType
import app.ui.common.video.player.utils.secondsFormatedString
import co.alicia.rnbfj.R
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.view.LoadingButton
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

fun Int.isGuestOrInvalid(): Boolean {
    return this == Analytics.UserRole.GUEST.value || this == Analytics.LoginType.INVALID.value
}

fun Int.isGuestOrTutor(): Boolean {
    return this == Analytics.UserRole.GUEST.value || this == Analytics.UserRole.TUTOR.value
}

fun Int?.isValidValue(): Boolean {
    return this != null && this != Analytics.LoginType.INVALID.value
}

fun Int?.isInvalidValue(): Boolean {
    return !isValidValue()
}

fun Int?.isYesValue(): Boolean {
    return this?.let { it == Analytics.LoginType.YES.value } ?: false
}

fun Int?.isNoValue(): Boolean {
    return this?.let { it == Analytics.LoginType.NO.value } ?: false
}

/**
 * Maps null to INVALID, true to YES and false to NO, so a value written here reads back correctly
 * through isYesValue and isNoValue.
 */
fun Boolean?.toTriStateValue(): Int {
    return when (this) {
        null -> Analytics.LoginType.INVALID.value
        true -> Analytics.LoginType.YES.value
        else -> Analytics.LoginType.NO.value
    }
}

/**
 * The INVALID constant is widened to Long so it can be compared with a Long value.
 */
fun Long?.isInvalidLong(): Boolean {
    return this == null || this == Analytics.LoginType.INVALID.value.toLong()
}

fun Int?.isGreaterThan(threshold: Int): Boolean {
    return this?.let { it > threshold } ?: false
}

fun String?.isNotEmpty(): Boolean {
    return this != null && this.length > 0
}

fun String?.isYoutubeType(): Boolean {
    // The comparison is exact and case-sensitive. The inner return exits the whole function, so
    // only a null receiver reaches the false fallback.
    return this?.let {
        return it.contentEquals(VideoPlayerType.ContentType.YOUTUBE_NEW.type)
                || it.contentEquals(VideoPlayerType.ContentType.YOUTUBE_HTML.type)
                || it.contentEquals(VideoPlayerType.ContentType.YOUTUBE_EXO.type)
    } ?: false
}

fun Boolean?.toVisibility(): Int {
    return if (this == true) View.VISIBLE else View.GONE
}

fun Int?.dpToPx(context: Context?): Int {
    // Converts by screen density and then truncates: 3 dp at density 1.5 gives 4.5, which is
    // returned as 4.
    return if (this != null && context != null) {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    } else 0
}

fun Long?.formatDuration(): String {
    // Input is milliseconds, so 65000 becomes 65.0 seconds before formatting, while null or
    // negative input yields 0:00.
    return this?.let {
        when {
            it >= 0L -> {
                (it / 1000f).secondsFormatedString
            }
            else -> {
                "0:00"
            }
        }
    } ?: "0:00"
}

fun String?.isTenDigitNumber(): Boolean {
    // Length is checked before the digit walk, so a ten-character string with a plus sign or space
    // inside still fails.
    return this != null && this.isNotEmpty() && this.length == 10 && this.isDigitsOnly()
}

// Walks the text by code points so digits outside the BMP are handled as well
fun CharSequence?.isDigitsOnly(): Boolean {
    if (this == null) {
        return false
    }
    var index = 0
    while (index < length) {
        val codePoint = Character.codePointAt(this, index)
        if (!Character.isDigit(codePoint)) {
            return false
        }
        index += Character.charCount(codePoint)
    }
    return true
}

fun View.jitterAnimation() {
    this.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.anim_shake))
}

fun LoadingButton.enable(isEnabled: Boolean) {
    this.setButtonEnabled(isEnabled)
}

fun Iterable<Any?>?.joinWithDelimiter(delimiter: CharSequence): String {
    // A null receiver gives the four-letter text null rather than an empty string.
    return this?.joinToString(delimiter) ?: "null"
}

fun CharSequence.isEmailValid(): Boolean {
    return this.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

@SuppressLint("DefaultLocale")
fun String.capitalizeWords(): String = this.split(" ").joinToString(" ") {
    it.lowercase().replaceFirstChar { char -> char.uppercase() }
}

fun <T> Response<T>?.errorOrNull(retrofit: Retrofit? = null): RetrofitException? =
    if (this?.isSuccessful == true) null else {
        if (this != null)
            RetrofitException.fromResponse(
                raw().request().url().toString(),
                this,
                retrofit
            )
        else RetrofitException.fromThrowable(java.lang.Exception("Initilisation Exception"))
    }

fun Throwable?.toRetrofitException(retrofit: Retrofit?): RetrofitException =
    if (this is HttpException) {
        val response = this.response()
        RetrofitException.fromResponse(
            response?.raw()?.request()?.url()?.toString(), response, retrofit
        )
    } else if (this is IOException) {
        RetrofitException.fromIOException(this)
    } else {
        RetrofitException.fromThrowable(this)
    }
