/*
 * Shows a titled list of permissions in a RecyclerView backed by PermissionsAdapter. Dismiss and
 * accept controls report through an optional Listener. The list and title are set once in
 * onCreate.
 */
package app.ui.common.helpers.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alicia.rnbfj.R
import co.classplus.app.data.model.base.Permissions

class PermissionsDialog(
    context: Context, private val titleText: String,
    private val permissions: ArrayList<Permissions>?, private val listener: Listener?
) : Dialog(context) {

    private var titleView: TextView? = null
    private var dismissView: TextView? = null
    private var acceptButton: Button? = null
    private var permissionsList: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_fragment_permmsions)

        titleView = findViewById(R.id.tv_title)
        dismissView = findViewById(R.id.tv_dismiss)
        acceptButton = findViewById(R.id.btn_accept)
        permissionsList = findViewById(R.id.rv_permission)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Because the dialog is cancelable, back or outside touch closes it without calling
        // onDismiss or onAccept.
        setCancelable(true)

        titleView?.text = titleText
        // A vertical linear layout lists the rows, and the adapter receives the same list, null
        // included.
        permissionsList?.layoutManager =
            LinearLayoutManager(permissionsList?.context)
        permissionsList?.adapter =
            PermissionsAdapter(permissions)

        // The listener runs before dismiss; a null listener just closes the dialog.
        dismissView?.setOnClickListener {
            listener?.onDismiss()
            dismiss()
        }

        acceptButton?.setOnClickListener {
            listener?.onAccept()
            dismiss()
        }
    }

    /**
     * onDismiss fires only from the dismiss text and onAccept only from the accept button.
     */
    interface Listener {
        fun onDismiss()
        fun onAccept()
    }
}
