/*
 * Shows a message dialog with an image, a title, a description and one or two text buttons. It
 * reports which button was tapped through Listener. All content comes from constructor arguments
 * and is applied once in onCreate.
 */
package app.ui.common.helpers.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import co.alicia.rnbfj.R

class MessageDialog(
    context: Context,
    private val dialogId: Int,
    private val imageResId: Int,
    private val titleText: String,
    private val descriptionText: String,
    private val btnText: String,
    private val listner: Listener,
    private val showCancel: Boolean = true,
    private val canBtnText: String = "",
    private val cancelable: Boolean = true
) : Dialog(context) {

    private var topImage: ImageView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var doneButton: TextView? = null
    private var cancelButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message_image)

        topImage = findViewById(R.id.iv_dialog_top)
        titleView = findViewById(R.id.tv_dialog_title)
        descriptionView = findViewById(R.id.tv_dialog_description)
        doneButton = findViewById(R.id.tv_done)
        cancelButton = findViewById(R.id.tv_no)
        // With a cancel button, the done text aligns to the end and the cancel text to the start;
        // without it, done is centred. An empty canBtnText falls back to CANCEL.
        if (showCancel) {
            cancelButton?.visibility = View.VISIBLE
            doneButton?.gravity = Gravity.END
            cancelButton?.gravity = Gravity.START
            if (!TextUtils.isEmpty(canBtnText)) {
                cancelButton?.text = canBtnText
            } else {
                cancelButton?.text = "CANCEL"
            }
        } else {
            cancelButton?.visibility = View.GONE
            doneButton?.gravity = Gravity.CENTER_HORIZONTAL
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back or outside touch closes the dialog without calling either Listener method.
        setCancelable(cancelable)

        topImage?.setImageResource(imageResId)
        titleView?.text = titleText
        descriptionView?.text = descriptionText
        doneButton?.text = btnText

        // The dialog is dismissed before the listener runs. dialogId is passed back unchanged so
        // one Listener can serve several dialogs.
        doneButton?.setOnClickListener {
            dismiss()
            listner.onDoneClicked(dialogId)
        }

        cancelButton?.setOnClickListener {
            dismiss()
            listner.onCancelClicked(dialogId)
        }
    }

    /**
     * Callbacks for the two buttons; each receives the dialogId given to the constructor.
     */
    interface Listener {
        fun onDoneClicked(dialogId: Int)
        fun onCancelClicked(dialogId: Int)
    }


}
