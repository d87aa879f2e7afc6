package app.ui.base

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import co.classplus.app.ClassplusApplication

/** Base of the app's fragments: the object graph, the load state and the common messages. */
abstract class BaseFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    protected var performApiWork = false
    private var dataLoaded = false

    val activityComponent: AppComponent
        get() = appComponent()

    fun appComponent(): AppComponent = (requireActivity().application as ClassplusApplication).component()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appComponent().inject(this)
    }

    open fun setupViews(view: View) {}

    open fun showRefreshing() {}

    open fun hideRefreshing() {}

    open fun isLoading(): Boolean = false

    open fun refreshBatchList() {}

    fun isDataLoaded(): Boolean = dataLoaded

    fun setDataLoaded(loaded: Boolean) {
        dataLoaded = loaded
    }

    fun isNetworkConnected(): Boolean {
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun onError(message: String?) {
        Toast.makeText(requireContext(), message ?: getString(co.alicia.rnbfj.R.string.some_error), Toast.LENGTH_SHORT).show()
    }

    fun showError(messageRes: Int) {
        onError(getString(messageRes))
    }
}
