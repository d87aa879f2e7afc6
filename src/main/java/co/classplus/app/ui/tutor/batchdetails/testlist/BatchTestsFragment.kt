/*
 * Lists one batch's tests from the server, each row showing the test name above its formatted
 * start time, and opens TestStatsActivity for the tapped test. onCreateView reads the batch code
 * from the arguments, builds the list and starts the request at once. The response fills tests and
 * the adapter's rows in the same order, so a row position indexes tests directly. The request is
 * cleared in onDestroyView, so its result is dropped if the view goes away first.
 */
package co.classplus.app.ui.tutor.batchdetails.testlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DateUtils
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.TestBaseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.TextRowAdapter
import io.reactivex.disposables.CompositeDisposable

/** The batch's tests from the server; a row opens the test's stats. */
class BatchTestsFragment : Fragment() {

    private val disposables = CompositeDisposable()
    private val tests = ArrayList<TestBaseModel>()
    /**
     * Stays empty when the arguments carry no code, and the request is then sent with that empty
     * code.
     */
    private var batchCode = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        batchCode = requireArguments().getString(BatchDetailsActivity.PARAM_BATCH_CODE) ?: ""
        // The position works as an index into tests because rows are built from tests in the same
        // order.
        val adapter = TextRowAdapter { position ->
            startActivity(TestStatsActivity.createIntent(requireContext(), tests[position], batchCode))
        }
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter

        val component = (requireActivity().application as ClassplusApplication).component()
        val dataManager = component.dataManager()
        disposables.add(dataManager.getApi().getBatchTests(dataManager.getAccessToken(), batchCode)
            .subscribeOn(component.schedulerProvider().io())
            .observeOn(component.schedulerProvider().ui())
            .subscribe({ response ->
                tests.clear()
                // Replaces any earlier results instead of adding to them.
                tests.addAll(response.getData())
                // Each row has two lines: the test name, then its start time as formatted by
                // formatTime.
                adapter.setRows(tests.map { "${it.testName}\n${formatTime(it.startTime)}" })
            }, {
                val message = (it as? RetrofitException)?.getErrorMessage() ?: getString(R.string.some_error)
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }))
        return list
    }

    /**
     * Converts the time from the pattern in date_format_Z_gmt to "MMM dd, hh:mm aa", which is the
     * month abbreviation, the day, and 12-hour time with AM/PM.
     */
    private fun formatTime(time: String?): String =
        DateUtils.reformatDate(time, getString(R.string.date_format_Z_gmt), "MMM dd, hh:mm aa")

    override fun onDestroyView() {
        // clear is used instead of dispose so the same composite still accepts requests if the
        // view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * The code goes into the arguments, which the fragment manager keeps when it recreates the
         * fragment; onCreateView reads it from there.
         */
        fun newInstance(batchCode: String): BatchTestsFragment {
            val fragment = BatchTestsFragment()
            fragment.arguments = Bundle().apply { putString(BatchDetailsActivity.PARAM_BATCH_CODE, batchCode) }
            return fragment
        }
    }
}
