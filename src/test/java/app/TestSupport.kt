package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.data.DataManager
import app.server.ApiServerStandIn
import app.ui.base.BaseViewModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.common.loginV2.saveLoginReply
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.io.FileInputStream
import java.net.InetSocketAddress

/** Test helpers: the API server stand-in with the default data, waiting, sessions and screen texts. */
object TestSupport {
    const val PREMIUM_TUTOR = "9876543210"
    const val FREE_TUTOR = "9876543211"
    const val STUDENT = "9876543212"

    fun app(): ClassplusApplication = RuntimeEnvironment.getApplication() as ClassplusApplication

    fun dataManager(): DataManager = app().component().dataManager()

    /** Starts the server stand-in and points the app at it. */
    fun startServer(): ApiServerStandIn {
        val server = FileInputStream("stubs/api-data.json").use { ApiServerStandIn.start(it) }
        dataManager().setApiBaseUrl(server.baseUrl())
        return server
    }

    /** Runs [block] with the app pointed at a server that answers every call with `{}`: a reply without its data. */
    fun withEmptyReplies(block: () -> Unit) {
        // Port 0 takes a free port; the port is read back when setting the base URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The declared length 2 must equal the bytes written; a different body needs a matching
        // length.
        server.createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { body -> body.write("{}".toByteArray()) } }
        server.start()
        try {
            dataManager().setApiBaseUrl("http://127.0.0.1:${server.address.port}/")
            block()
        } finally {
            // Runs even when block throws, so the port is freed.
            server.stop(0)
        }
    }

    /** Runs the main looper until the condition holds (background calls finish on their own threads). */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs the tasks that background calls posted to the main looper, so their callbacks
            // land before the check.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The condition is checked before the deadline, so a timeout of 0 still gets one
            // check.
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
            Thread.sleep(10)
        }
    }

    fun baseViewModel(): BaseViewModel = app().component().viewModelFactory().create(BaseViewModel::class.java)

    /** Signs in through the server's OTP check and login, saving the session (its reply changed by [edit]) as the app does. */
    fun loginAs(mobile: String, edit: (JsonObject) -> Unit = {}) {
        val api = dataManager().getApi()
        val otp = api.verifyOtp(JsonObject().apply { addProperty("mobile", mobile); addProperty("otp", "1234") })
            .blockingFirst().getData()
        val data = api.login(JsonObject().apply {
            addProperty("mobile", mobile)
            add("otpToken", otp.get("otpToken"))
            add("sessionId", otp.get("sessionId"))
        }).blockingFirst().getData()
        // edit changes the reply in place before it is saved.
        baseViewModel().saveLoginReply(data.also(edit))
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        // A view that is not visible hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
