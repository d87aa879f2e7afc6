/*
 * Shows an image loaded from the deeplink's paramOne. A tap on the image either opens an Intercom
 * message composer or routes to a second deeplink built from paramTwo. The dialog cannot be
 * cancelled by back or outside touch, so it closes only through the image or the close icon.
 */
package app.ui.common.helpers.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import app.deeplink.DeeplinkRouter
import app.deeplink.ImageLoader
import co.alicia.rnbfj.R
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import io.intercom.android.sdk.Intercom

class DeeplinkImageDialog(context: Context, private val deeplink: DeeplinkModel?) : Dialog(context) {

    private var image: ImageView? = null
    private var closeView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_fragment_image)

        image = findViewById(R.id.iv_dialog)
        closeView = findViewById(R.id.iv_close)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        ImageLoader.loadImage(image, deeplink?.paramOne, R.drawable.image_placeholder)

        setCancelable(false)

        val targetDeeplink = DeeplinkModel()

        // paramTwo holds up to three comma-separated parts that fill screen, paramOne and paramTwo
        // in order. SCREEN_X,42 sets screen SCREEN_X and paramOne 42, while null or more than
        // three parts leaves the target empty.
        val data = deeplink?.paramTwo?.split(",")
        val size = data?.size

        if (size == 1) {
            targetDeeplink.screen = data!![0]
        } else if (size == 2) {
            targetDeeplink.screen = data!![0]
            targetDeeplink.paramOne = data[1]
        } else if (size == 3) {
            targetDeeplink.screen = data!![0]
            targetDeeplink.paramOne = data[1]
            targetDeeplink.paramTwo = data[2]
        }

        image?.setOnClickListener {
            // The check reads the incoming deeplink's screen, not the target built from paramTwo.
            if (deeplink?.screen == "SCREEN_HELP_CHAT") {
                Intercom.client().displayMessageComposer("I would like to get marketing dashboard ?")
            } else {
                context.startActivity(DeeplinkRouter.buildIntent(context, targetDeeplink))
            }
            dismiss()
        }

        closeView?.setOnClickListener {
            dismiss()
        }
    }

}
