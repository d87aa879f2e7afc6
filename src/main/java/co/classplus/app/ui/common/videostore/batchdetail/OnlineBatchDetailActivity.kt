/*
 * Loads one course's overview from the server and lays it out as a single scrolling column of
 * headings and lists built in code. onCreate reads the course id, name and tab from the intent,
 * builds the views, and then starts the request. showOverview refills the lists the adapters were
 * built over and tells each adapter to refresh. Picking a coupon rewrites the coupon line, and
 * picking a recommended faculty fills the permissions list below it. Deleting a store faculty
 * calls the server and drops the row only after that call succeeds. Every request goes into one
 * CompositeDisposable, which is disposed in onDestroy so late results no longer reach this screen.
 */
package co.classplus.app.ui.common.videostore.batchdetail

import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.overview.ContentDescModel
import app.course.overview.ContentDescViewHolder
import app.course.overview.CouponsAdapter
import app.course.overview.DividerViewHolder
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.videostore.overview.CouponsModel
import co.classplus.app.data.model.videostore.overview.CourseOverviewModel
import co.classplus.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import co.classplus.app.data.model.videostore.overview.faculty.FacultyPermissionTextModel
import co.classplus.app.data.model.videostore.overview.faculty.RecommendedFacultyModel
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable
import overview.faculty.adapters.RecommendedFacultiesAdapter
import overview.faculty.adapters.StoreFacultiesAdapter
import overview.faculty.permissions.FacultyPermissionsAdapter

/**
 * A course's overview from the server: coupons, the content description, the recommended
 * faculties (a pick shows its permissions) and the store faculties (with delete).
 */
class OnlineBatchDetailActivity : AppCompatActivity(), CouponsAdapter.CouponListener,
    RecommendedFacultiesAdapter.RecommendedFacultyListener, StoreFacultiesAdapter.StoreFacultyListener {

    /**
     * Both are lateinit and are set from the application component in onCreate, so any use before
     * onCreate throws.
     */
    private lateinit var dataManager: DataManager
    private lateinit var schedulerProvider: SchedulerProvider
    private val compositeDisposable = CompositeDisposable()
    /**
     * Stays -1 when the intent has no course id, and that value is then sent as is to both
     * getCourseOverview and deleteStoreFaculty.
     */
    private var courseId = -1

    /**
     * These lists are handed to the adapters when the adapters are built. showOverview and the
     * listeners change them in place and never replace them, so the adapters keep pointing at the
     * lists that get filled.
     */
    private val coupons = ArrayList<CouponsModel>()
    /**
     * A null entry marks a divider row for ContentDescAdapter; non-null entries are text rows.
     */
    private val contentRows = ArrayList<ContentDescModel?>()
    private val recommendedFaculties = ArrayList<RecommendedFacultyModel>()
    private val facultyPermissions = ArrayList<FacultyPermissionTextModel>()
    private val storeFaculties = ArrayList<FacultiesInfoModel>()

    /**
     * Built in onCreate, before buildScreen reads them; buildScreen would throw if it ran first.
     */
    private lateinit var couponsAdapter: CouponsAdapter
    /**
     * Field initializers run before onCreate, so these adapters receive this only as their
     * listener.
     */
    private val contentAdapter = ContentDescAdapter(contentRows)
    private val recommendedAdapter = RecommendedFacultiesAdapter(recommendedFaculties, this)
    private lateinit var permissionsAdapter: FacultyPermissionsAdapter
    private val storeAdapter = StoreFacultiesAdapter(storeFaculties, this)

    /**
     * Created in onCreate and later rewritten by onCouponSelected and onFacultySelected.
     */
    private lateinit var couponText: TextView
    private lateinit var permissionsTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as ClassplusApplication).component()
        dataManager = component.dataManager()
        schedulerProvider = component.schedulerProvider()
        courseId = intent.getIntExtra(PARAM_COURSE_ID, -1)
        val courseName = intent.getStringExtra(PARAM_COURSE_NAME)
        // Falls back to "Course" when the intent has no name; the same fallback is used for the
        // bold title in buildScreen.
        title = courseName ?: "Course"
        supportActionBar?.subtitle = intent.getStringExtra(PARAM_TAB)

        // Must come before buildScreen, because buildScreen adds these adapters and both text
        // views to the layout.
        couponsAdapter = CouponsAdapter(this, coupons, this)
        permissionsAdapter = FacultyPermissionsAdapter(this, facultyPermissions)
        couponText = TextView(this)
        permissionsTitle = TextView(this)
        buildScreen(courseName)
        // Runs after buildScreen so the views already exist when the result arrives on the UI
        // thread.
        loadOverview()
    }

    private fun buildScreen(courseName: String?) {
        // Converts 16dp to pixels; for example, a density of 2.0 gives 32 px on every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@OnlineBatchDetailActivity).apply {
                text = courseName ?: "Course"
                textSize = 20f
                setTypeface(typeface, Typeface.BOLD)
            })
            addView(heading("Coupons"))
            addView(list(couponsAdapter, LinearLayoutManager.HORIZONTAL))
            addView(couponText)
            addView(heading("About this course"))
            addView(list(contentAdapter, LinearLayoutManager.VERTICAL))
            addView(heading("Recommended faculties"))
            addView(list(recommendedAdapter, LinearLayoutManager.HORIZONTAL))
            addView(permissionsTitle)
            addView(list(permissionsAdapter, LinearLayoutManager.VERTICAL))
            addView(heading("Store faculties"))
            addView(list(storeAdapter, LinearLayoutManager.VERTICAL))
        }
        // The whole column sits in a NestedScrollView so the page scrolls as one.
        setContentView(NestedScrollView(this).apply { addView(content) })
    }

    private fun heading(text: String) = TextView(this).apply {
        this.text = text
        textSize = 16f
        setTypeface(typeface, Typeface.BOLD)
        setPadding(0, (12 * resources.displayMetrics.density).toInt(), 0, 0)
    }

    private fun list(adapter: RecyclerView.Adapter<*>, orientation: Int) = RecyclerView(this).apply {
        layoutManager = LinearLayoutManager(this@OnlineBatchDetailActivity, orientation, false)
        this.adapter = adapter
        // Nested scrolling is off and the height is WRAP_CONTENT, so each inner list lays out all
        // of its rows and only the outer NestedScrollView scrolls.
        isNestedScrollingEnabled = false
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The response body from getData goes to showOverview on the UI thread, and any error goes to
     * showError.
     */
    private fun loadOverview() {
        compositeDisposable.add(
            dataManager.getApi().getCourseOverview(dataManager.accessToken, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ showOverview(it.getData()) }, ::showError)
        )
    }

    private fun showOverview(overview: CourseOverviewModel) {
        coupons.clear()
        // A null coupon list leaves coupons empty, so the coupon list is cleared.
        overview.coupons?.let { coupons.addAll(it) }
        couponsAdapter.updateCoupons(coupons)
        // The adapter starts with the first coupon selected.
        coupons.firstOrNull()?.let { onCouponSelected(it) }

        // A divider goes before every heading (position -1) but the first row.
        contentRows.clear()
        // Example: headings and rows with positions [-1, 1, 2, -1, 1] become heading, 1, 2, null,
        // heading, 1, which is six rows. The heading at index 0 gets no divider.
        overview.contentDescription?.forEachIndexed { index, row ->
            if (row.position == -1 && index > 0) contentRows.add(null)
            contentRows.add(row)
        }
        contentAdapter.notifyDataSetChanged()

        // Null faculty lists become empty lists, so the adapters are cleared instead of keeping
        // stale rows.
        recommendedAdapter.updateFaculties(overview.recommendedFaculties ?: arrayListOf())
        storeAdapter.updateFaculties(true, overview.storeFaculties ?: arrayListOf())
    }

    override fun onCouponSelected(couponsModel: CouponsModel) {
        couponText.text = "Coupon ${couponsModel.coupon?.code} applied"
    }

    /**
     * Each pick replaces the whole permissions list with that faculty's permissions; a null list
     * leaves it empty.
     */
    override fun onFacultySelected(recommendedFacultyModel: RecommendedFacultyModel) {
        permissionsTitle.text = "Permissions of ${recommendedFacultyModel.name}"
        facultyPermissions.clear()
        recommendedFacultyModel.permissions?.let { facultyPermissions.addAll(it) }
        permissionsAdapter.notifyDataSetChanged()
    }

    /**
     * The row is removed only after the server confirms the delete. On failure the row stays and
     * showError shows a toast.
     */
    override fun onFacultyDeleted(facultiesInfoModel: FacultiesInfoModel, position: Int) {
        compositeDisposable.add(
            dataManager.getApi().deleteStoreFaculty(dataManager.accessToken, courseId, facultiesInfoModel.id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The row may have moved while the call ran: find it again.
                    val index = storeFaculties.indexOf(facultiesInfoModel)
                    // The index is -1 when the row is already gone, for example after showOverview
                    // refilled the list during the call; then nothing is removed.
                    if (index != -1) {
                        storeFaculties.removeAt(index)
                        storeAdapter.notifyItemRemoved(index)
                    }
                }, ::showError)
        )
    }

    private fun showError(error: Throwable) {
        // The message comes from a RetrofitException's errorMessage; any other error, or a null
        // message, shows the generic text.
        val message = (error as? RetrofitException)?.errorMessage ?: "Something went wrong"
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Disposes the pending requests so their callbacks no longer run against this destroyed
        // screen.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /** Content description rows; a null row is a divider between sections. */
    private class ContentDescAdapter(private val rows: List<ContentDescModel?>) :
        RecyclerView.Adapter<ContentDescViewHolder>() {

        /**
         * A null row is a divider and any other row is text; onCreateViewHolder picks its holder
         * by this type.
         */
        override fun getItemViewType(position: Int) = if (rows[position] == null) TYPE_DIVIDER else TYPE_TEXT

        /**
         * A DividerViewHolder is returned where a ContentDescViewHolder is expected, so it must be
         * of that type for this to compile.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentDescViewHolder =
            if (viewType == TYPE_DIVIDER) DividerViewHolder.create(parent) else ContentDescViewHolder.create(parent)

        override fun onBindViewHolder(holder: ContentDescViewHolder, position: Int) {
            // Divider rows have no model, so bind is skipped for them.
            rows[position]?.let { holder.bind(it) }
        }

        override fun getItemCount() = rows.size

        companion object {
            const val TYPE_TEXT = 0
            const val TYPE_DIVIDER = 1
        }
    }

    companion object {
        /**
         * These are the intent extra keys read in onCreate.
         */
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        const val PARAM_TAB = "PARAM_TAB"
    }
}
