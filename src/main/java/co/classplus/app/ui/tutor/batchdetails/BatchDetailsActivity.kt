/*
 * Shows a batch's timetable and tests as two tabs in a pager from the layout binding. The batch
 * code from the intent labels the toolbar and is handed to each tab's fragment. The optional
 * param_open_tab extra selects the tab whose title matches it, ignoring case. onEventDeleted only
 * records a result code, which the caller reads when this screen finishes.
 */
package co.classplus.app.ui.tutor.batchdetails

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.databinding.layouts.ActivityBatchDetailsBinding
import co.classplus.app.ui.tutor.batchdetails.testlist.BatchTestsFragment
import co.classplus.app.ui.tutor.batchdetails.timetable.TimetableFragment

/**
 * A batch's tabs: its timetable and its tests. param_open_tab picks the tab with that title.
 * After an event is deleted the result is RESULT_EVENT_DELETED, so the batch list reloads.
 */
class BatchDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBatchDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView so its root becomes the screen.
        binding = ActivityBatchDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout brings its own toolbar; its unused actions are hidden.
        supportActionBar?.hide()
        binding.fabBatchDetails.visibility = View.GONE
        binding.ivToolbarSettings.visibility = View.GONE
        binding.tvToolbarSeprator.visibility = View.GONE

        // A missing code becomes an empty string, which is shown and passed to both fragments.
        val batchCode = intent.getStringExtra(PARAM_BATCH_CODE) ?: ""
        binding.tvToolbarBatchName.text = batchCode
        binding.ivBack.setOnClickListener { finish() }

        // The order must match getItem: position 0 is the timetable and any other position is the
        // tests tab.
        val titles = listOf(TAB_TIMETABLE, TAB_TESTS)
        binding.viewPagerBatchDetails.adapter =
            object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int = titles.size

                // FragmentPagerAdapter calls getItem only when it has no fragment for that
                // position yet.
                override fun getItem(position: Int): Fragment =
                    if (position == 0) TimetableFragment.newInstance(batchCode) else BatchTestsFragment.newInstance(batchCode)

                override fun getPageTitle(position: Int): CharSequence = titles[position]
            }
        // setupWithViewPager takes the tab labels from getPageTitle.
        binding.tabLayoutBatchDetails.setupWithViewPager(binding.viewPagerBatchDetails)

        val openTab = intent.getStringExtra(PARAM_OPEN_TAB)
        // Example: "tests" matches "Tests" and selects page 1; a null or unknown value gives -1
        // and keeps page 0.
        val page = titles.indexOfFirst { it.equals(openTab, ignoreCase = true) }
        if (page >= 0) binding.viewPagerBatchDetails.currentItem = page
    }

    fun onEventDeleted() {
        // Only records the result; the screen stays open until the user leaves it.
        setResult(RESULT_EVENT_DELETED)
    }

    companion object {
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_OPEN_TAB = "param_open_tab"
        const val TAB_TIMETABLE = "Timetable"
        const val TAB_TESTS = "Tests"
        // BatchListFragment reloads on this result for its request 1011.
        const val RESULT_EVENT_DELETED = 12322
    }
}
