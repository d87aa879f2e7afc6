package app.deeplink

object VideoPlayerType {

    /** The player a video content type asks for; the YOUTUBE_* types play in the YouTube player. */
    enum class ContentType(val type: String) {
        NORMAL("NORMAL"),
        YOUTUBE_NEW("YOUTUBE_NEW"),
        YOUTUBE_HTML("YOUTUBE_HTML"),
        YOUTUBE_EXO("YOUTUBE_EXO")
    }
}
