package app.ui.signup.sheets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.ui.common.signup.CountryAdapter

/** Search opened: the search label and the current-country row make room for the query. */
class SearchClickListener(private val searchView: SearchView, private val searchCountry: TextView,
                          private val llCountry: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        searchCountry.visibility = View.GONE
        llCountry.visibility = View.GONE
    }
}

/** Search closed: the label and the current-country row come back; the view then collapses as usual. */
class CloseListener(private val searchView: SearchView, private val searchCountry: TextView,
                    private val llCountry: LinearLayout) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        searchCountry.visibility = View.VISIBLE
        llCountry.visibility = View.VISIBLE
        return false
    }
}

/** A tap on the search label opens the search view in its place. */
class ClearClickListener(private val searchView: SearchView, private val searchCountry: TextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        searchView.isIconified = false
        searchCountry.visibility = View.GONE
    }
}

/** Filters the country list as the query changes. */
class QueryListener(private val countryAdapter: CountryAdapter) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        countryAdapter.filter(query.orEmpty())
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        countryAdapter.filter(newText.orEmpty())
        return true
    }
}
