/*
 * Supplies the fixed chat-type strings that callers compare against. openChat records a "Chat
 * open" event whose properties always carry the type and carry the source only when one is given,
 * so a null source is left out of the map rather than stored.
 */
package app.data.helper

import android.content.Context
import app.data.analytics.AnalyticsRecorder

object ChatHelper {

    @JvmStatic fun conversationType(): String = "conversation"

    @JvmStatic fun broadcastType(): String = "broadcast"

    @JvmStatic fun tutorGroupChatType(): String = "tutor_group_chat"

    @JvmStatic fun studentGroupChatType(): String = "student_group_chat"

    @JvmStatic fun studentGroupsType(): String = "student_groups"

    @JvmStatic fun announcementType(): String = "announcement"

    /** Records which chat flow was opened (the screen itself is started by the caller). */
    @JvmStatic
    fun openChat(context: Context?, type: String, source: String?) {
        val props = HashMap<String, Any?>()
        props["type"] = type
        if (source != null) props["source"] = source
        AnalyticsRecorder.record("Chat open", props)
    }
}
