/*
 * Shows a bottom sheet of share choices and forwards the tapped choice to the hosting activity.
 * onCreateView takes the activity as the listener when it implements OnClickShareListener, and
 * onViewCreated then wires the buttons. Download, WhatsApp, Facebook and more options each dismiss
 * the sheet first and then call their listener method.
 */
package app.poster.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.base.BaseBottomSheet
import co.alicia.rnbfj.R

class DownloadAndShareBottomSheet : BaseBottomSheet() {

    interface OnClickShareListener {
        fun onWhatsAppClicked()
        fun onDownloadClicked()
        fun onMoreOptionsClicked()
        fun onFacebookClicked()
    }

    /**
     * Only onCreateView can set this, because the setter is private. It stays null when the
     * activity does not implement the interface, and then the option buttons only dismiss the
     * sheet.
     */
    var listener: OnClickShareListener? = null
        private set

    companion object {
        fun newInstance(): DownloadAndShareBottomSheet {
            return DownloadAndShareBottomSheet()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Close dismisses without telling the listener anything.
        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.download).setOnClickListener {
            dismiss()
            listener?.onDownloadClicked()
        }
        requireView().findViewById<ImageView>(R.id.whatsApp).setOnClickListener {
            dismiss()
            listener?.onWhatsAppClicked()
        }
        requireView().findViewById<ImageView>(R.id.facebook).setOnClickListener {
            dismiss()
            listener?.onFacebookClicked()
        }
        requireView().findViewById<ImageView>(R.id.more_option).setOnClickListener {
            dismiss()
            listener?.onMoreOptionsClicked()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (activity is OnClickShareListener) {
            listener = activity as OnClickShareListener
        }
        return inflater.inflate(R.layout.bottom_sheet_download_and_share, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
