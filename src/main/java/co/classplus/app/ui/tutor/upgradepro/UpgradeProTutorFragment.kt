/*
 * Builds a bottom sheet in code: a vertical layout padded by 16dp that holds a prompt and a Buy
 * button. Tapping Buy calls BillingStandIn.purchase(). On true it toasts that payment completed
 * and dismisses the sheet. On false it toasts the failure and stays open, so Buy can be tapped
 * again. HomeActivity.buyPlan shows it under TAG.
 */
package co.classplus.app.ui.tutor.upgradepro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.billing.BillingStandIn
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The upgrade offer shown when the batch quota is used up. Buying goes to the billing service; the
 * premium state is never changed here (the server grants it).
 */
class UpgradeProTutorFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Converts 16dp to pixels. At density 2.0 this gives 32 px, and at 1.5 it gives 24; toInt
        // truncates any fraction.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)

        val text = TextView(requireContext())
        text.text = "Upgrade to Pro to add more batches"
        root.addView(text)

        val buy = Button(requireContext())
        buy.text = "Buy"
        buy.setOnClickListener {
            if (BillingStandIn.purchase()) {
                Toast.makeText(requireContext(), "Payment completed", Toast.LENGTH_SHORT).show()
                dismiss()
            } else {
                Toast.makeText(requireContext(), "Payment not completed", Toast.LENGTH_SHORT).show()
            }
        }
        root.addView(buy)
        return root
    }

    companion object {
        const val TAG = "UpgradeProTutorFragment"
    }
}
