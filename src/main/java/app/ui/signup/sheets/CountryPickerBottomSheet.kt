/*
 * Shows a bottom-sheet dialog listing countries, with the current selection pinned above a
 * searchable list. setupViews must be called before the sheet is shown, because it inflates the
 * layout, wires every listener and only then sets the content view. A country can be picked in two
 * ways: by tapping the pinned row, or by tapping a list row, which CountryAdapter reports through
 * onCountryPicked. Both paths dismiss the dialog first and then pass the country to the
 * CountryPickListener given at construction.
 */
package app.ui.signup.sheets

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alicia.rnbfj.R
import co.classplus.app.data.model.signups.CountryResponse
import java.util.ArrayList
import app.ui.common.signup.CountryAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * selectedCountry is a var because setupViews may replace it with the fallback, and the replaced
 * value is what a tap on the pinned row reports.
 */
class CountryPickerBottomSheet(context: Context, private var selectedCountry: CountryResponse, private val countryResponses: ArrayList<CountryResponse>, private val listener: CountryPickListener) : BottomSheetDialog(context), CountryAdapter.Listener {


    /**
     * CountryAdapter calls this when a row is tapped, and the dialog is dismissed before the
     * listener runs.
     */
    override fun onCountryPicked(countryResponse: CountryResponse) {
        dismiss()
        listener.onCountryPicked(countryResponse)
    }

    fun setupViews() {
        val contentView = layoutInflater.inflate(R.layout.layout_bottom_sheet_country_picker, null)
        val rvCountry = contentView.findViewById<RecyclerView>(R.id.rv_country)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val searchView = contentView.findViewById<SearchView>(R.id.search_view)
        val searchCountry = contentView.findViewById<TextView>(R.id.tv_search)
        val tvCountryName = contentView.findViewById<TextView>(R.id.tv_country_name)
        val llCountry = contentView.findViewById<LinearLayout>(R.id.ll_current_country)
        // The label is the flag, three spaces, the name, and then the ISO value in parentheses;
        // for example, name India with ISO +91 gives the flag followed by "   India (+91)".
        val stringBuilder: StringBuilder?

        if (!selectedCountry.countryFlag.isNullOrEmpty() && !selectedCountry.countryname.isNullOrEmpty() && !selectedCountry.countryISO.isNullOrEmpty()) {
            stringBuilder = StringBuilder(selectedCountry.countryFlag!!)
            stringBuilder.append("   ")
            stringBuilder.append(selectedCountry.countryname)
            stringBuilder.append(" (")
            stringBuilder.append(selectedCountry.countryISO)
            stringBuilder.append(")")
        } else {
            // Fall back to India when the selected country is incomplete
            selectedCountry = CountryResponse().apply {
                countryname = "India"
                countryFlag = "\uD83C\uDDEE\uD83C\uDDF3"
                countryISO = "+91"
                courtryCode = "IN"
            }
            stringBuilder = StringBuilder(selectedCountry.countryFlag!!)
            stringBuilder.append("   ")
            stringBuilder.append(selectedCountry.countryname)
            stringBuilder.append(" (")
            stringBuilder.append(selectedCountry.countryISO)
            stringBuilder.append(")")
        }
        tvCountryName.text = stringBuilder
        // Paints the query strip inside the SearchView white so it matches the sheet.
        searchView.findViewById<View>(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        // The pinned row reports selectedCountry as it stands after the fallback check above, not
        // necessarily the constructor argument.
        tvCountryName.setOnClickListener {
            dismiss()
            listener.onCountryPicked(selectedCountry)
        }
        val countryAdapter = CountryAdapter(context, countryResponses, countryResponses, this)

        // The query listener gets this same adapter instance, so typed queries act on the list
        // that is attached below.
        bindSearchListeners(searchView, searchCountry, countryAdapter, llCountry)

        rvCountry.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvCountry.adapter = countryAdapter

        // Runs after every view is configured, so the dialog shows the finished layout.
        setContentView(contentView)

        ivClose.setOnClickListener {
            dismiss()
        }
        rvCountry.isNestedScrollingEnabled = false
    }

    /**
     * Binds four listeners: the search-open and close listeners get the search view, the search
     * label and the current-country row; the label's click gets the search view and the label;
     * query text changes go to the adapter.
     */
    private fun bindSearchListeners(searchView: SearchView, searchCountry: TextView, countryAdapter: CountryAdapter, llCountry: LinearLayout) {

        searchView.setOnSearchClickListener(SearchClickListener(searchView, searchCountry, llCountry))

        searchView.setOnCloseListener(CloseListener(searchView, searchCountry, llCountry))

        searchCountry.setOnClickListener(ClearClickListener(searchView, searchCountry))

        searchView.setOnQueryTextListener(QueryListener(countryAdapter))
    }

    /**
     * Receives the chosen country, whether it came from the pinned current-country row or from a
     * list row.
     */
    interface CountryPickListener {
        fun onCountryPicked(countryResponse: CountryResponse)
    }
}
