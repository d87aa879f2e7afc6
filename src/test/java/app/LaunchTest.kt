/*
 * Drives a cold launch with no saved session. The splash activity runs against a started server
 * and must start the login landing screen and finish itself. The landing screen is then built from
 * that same intent, measured and laid out at 720x1280, and its visible texts are printed. It is
 * also drawn into a bitmap saved as target/launch.png. Native graphics mode is what makes draw
 * write real pixels into that bitmap.
 */
package app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.splash.KSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** Starts the app at its launcher, prints what the first screen shows and saves a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {

    @Test
    fun launcherOpensTheLoginScreenWithoutSession() {
        val server = TestSupport.startServer()
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        // nextStartedActivity removes the intent from the shadow's queue, so `next` is the single
        // hand-off the splash made.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginLandingActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        // Passing the splash's own intent means the landing sees exactly the extras a real launch
        // would carry.
        val landing = Robolectric.buildActivity(LoginLandingActivity::class.java, next).setup().get()
        val root = landing.window.decorView
        // Until measure and layout run, the decor view has zero size, so drawing would paint
        // nothing and text collection would see no laid-out views.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val texts = TestSupport.visibleTexts(root)
        println("First screen: " + texts.joinToString(" | "))
        assertTrue(texts.isNotEmpty())

        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/launch.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.stop()
    }
}
