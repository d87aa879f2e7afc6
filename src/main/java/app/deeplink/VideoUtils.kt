package app.deeplink

object VideoUtils {

    private val ID_PATTERN = Regex("(?:[?&]v=|youtu\\.be/|/embed/)([A-Za-z0-9_-]+)")

    /** The YouTube id from a watch?v=, youtu.be/ or embed/ URL; anything else is returned as given. */
    @JvmStatic
    fun getVideoId(url: String?): String? {
        if (url == null) return null
        return ID_PATTERN.find(url)?.groupValues?.get(1) ?: url
    }
}
