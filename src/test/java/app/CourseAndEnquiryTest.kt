/*
 * Opens course and enquiry screens the way deeplinks do, through DeeplinkRouter.buildIntent, with
 * a premium tutor logged in and ApiServerStandIn serving replies. The course tests build
 * OnlineBatchDetailActivity, collect its RecyclerViews in tree order, and check coupon selection,
 * content rows, faculty permissions and faculty deletion. The last test drives CouponsAdapter
 * directly to show how updates treat the selection index. A coupon counts as selected when its row
 * background was created from one particular drawable.
 */
package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TestSupport.visibleTexts
import app.course.overview.CouponsAdapter
import app.deeplink.DeeplinkRouter
import app.server.ApiServerStandIn
import co.alicia.rnbfj.R
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.classplus.app.ui.tutor.enquiry.create.AddEnquiryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Course overview (coupons, content rows, faculties) and the enquiry spinners, from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CourseAndEnquiryTest {
    private lateinit var server: ApiServerStandIn

    @Before
    fun start() {
        server = TestSupport.startServer()
        TestSupport.loginAs(TestSupport.PREMIUM_TUTOR)
    }

    @After
    fun stop() = server.stop()

    /**
     * Each model carries paramTwo "JEE Physics", the title the overview shows. The !! fails the
     * test if the router builds no intent.
     */
    private fun open(screen: String, paramOne: String? = null) = DeeplinkRouter.buildIntent(TestSupport.app(),
        DeeplinkModel().apply { this.screen = screen; this.paramOne = paramOne; paramTwo = "JEE Physics" })!!

    /** The overview screen and its lists: coupons, content, recommended, permissions, store faculties. */
    private fun overview(): Pair<OnlineBatchDetailActivity, List<RecyclerView>> {
        val activity = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java, open("COURSE_DETAILS", "1")).setup().get()
        val lists = ArrayList<RecyclerView>()
        // collect walks the tree depth-first, so indexes in lists follow tree order: the tests use
        // 0 for coupons, 1 for content, 2 for recommended, 3 for permissions and 4 for store
        // faculties.
        fun collect(v: View) {
            if (v is RecyclerView) lists += v else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(activity.window.decorView)
        // Three laid-out children in the store faculty list mark the overview's data as arrived.
        TestSupport.waitUntil { lists[4].childCount == 3 }
        return activity to lists
    }

    /**
     * findViewHolderForAdapterPosition finds only laid-out rows, so this fails for positions off
     * screen.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Robolectric's shadow records which drawable resource a background came from; selected rows
     * use the filled light blue one.
     */
    private fun RecyclerView.selected() = (0 until adapter!!.itemCount).filter {
        shadowOf(row(it).findViewById<View>(R.id.content_coupon).background).createdFromResId ==
            R.drawable.shape_rectangle_filled_lightblue_outline_blue_r6
    }

    /**
     * Runs posted main-looper work so adapter notifications redraw rows before the checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun tappedCouponTakesTheSelection() {
        val (activity, lists) = overview()
        val coupons = lists[0]
        assertTrue(visibleTexts(activity.window.decorView).containsAll(listOf("JEE Physics", "NEW10", "Coupon NEW10 applied")))
        // The first coupon starts selected with its applied message. Tapping the second coupon
        // moves both the selection and the message.
        assertEquals(listOf(0), coupons.selected())
        coupons.row(1).findViewById<View>(R.id.content_coupon).performClick()
        idle()
        assertEquals(listOf(1), coupons.selected())
        assertTrue(visibleTexts(activity.window.decorView).contains("Coupon FEST25 applied"))
    }

    @Test
    fun contentRowsShowHeadingsNumbersAndDividers() {
        val content = overview().second[1]
        val rows = (0 until content.adapter!!.itemCount).map { content.row(it) }
        // Eight content rows are expected; row 4 uses a layout that contains ll_container.
        assertEquals(8, rows.size)
        assertTrue(rows[4].findViewById<View>(R.id.ll_container) != null)
        val heading = rows[0]
        assertEquals(View.VISIBLE, heading.findViewById<View>(R.id.iv_check).visibility)
        assertEquals(View.GONE, heading.findViewById<View>(R.id.tv_content_position).visibility)
        // Pixel size divided by scaledDensity gives sp: a heading is 16sp with the check icon and
        // no number, while numbered rows are 14sp.
        assertEquals(16f, heading.findViewById<TextView>(R.id.tv_content_desc).textSize / heading.resources.displayMetrics.scaledDensity, 0.01f)
        assertEquals(listOf("What you will learn"), visibleTexts(heading))
        val numbered = rows[2]
        assertEquals(View.GONE, numbered.findViewById<View>(R.id.iv_check).visibility)
        assertEquals(listOf("2.", "Solving previous years' JEE problems"), visibleTexts(numbered))
        assertEquals(14f, numbered.findViewById<TextView>(R.id.tv_content_desc).textSize / numbered.resources.displayMetrics.scaledDensity, 0.01f)
        assertEquals(listOf("This course includes"), visibleTexts(rows[5]))
    }

    @Test
    fun facultyPermissionsShowAndDeleteGoesThroughTheServer() {
        val (activity, lists) = overview()
        // Tapping faculty row 1 titles the permissions with that faculty's name and fills list 3.
        lists[2].row(1).findViewById<View>(R.id.ll_faculty_course).performClick()
        idle()
        assertTrue(visibleTexts(activity.window.decorView).contains("Permissions of Neha Kapoor"))
        assertEquals(listOf("Can add content", "Can edit price"), visibleTexts(lists[3]))

        val store = lists[4]
        // Deleting store row 1 sends faculty 32 to the server and shrinks the list from three to
        // two, keeping the others in order.
        store.row(1).findViewById<View>(R.id.iv_faculty_delete).performClick()
        TestSupport.waitUntil { store.adapter!!.itemCount == 2 }
        assertEquals(listOf(32), server.deletedFacultyIds())
        assertEquals(listOf("Sanjay Mehta", "Karan Malhotra"), visibleTexts(store))
    }

    @Test
    fun enquirySpinnersShowServerItems() {
        val activity = Robolectric.buildActivity(AddEnquiryActivity::class.java, open("CREATE_ENQUIRY")).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // Destructuring takes the first two spinner children, status then follow-up, and fails if
        // there are fewer than two.
        val (status, followup) = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<Spinner>()
        TestSupport.waitUntil { status.adapter != null && followup.adapter != null }
        // getDropDownView builds the rows an opened spinner would show, without opening it.
        fun rows(s: Spinner) = (0 until s.adapter.count).map { s.adapter.getDropDownView(it, null, s) }
        assertEquals(listOf("Open", "In progress", "Converted", "Closed"), rows(status).flatMap { visibleTexts(it) })
        val followups = rows(followup)
        assertEquals(listOf("Call", "Visit", "Message"), followups.flatMap { visibleTexts(it) })
        // Only the first follow-up row hides its image container.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), followups.map { it.findViewById<View>(R.id.ll_image).visibility })
    }

    @Test
    fun couponUpdatesKeepTheSelectionIndex() {
        val (_, lists) = overview()
        val coupons = lists[0]
        val adapter = coupons.adapter as CouponsAdapter
        // The coupons the API serves for course 1, read directly so the adapter can be fed known
        // items.
        val served = TestSupport.dataManager().let { it.getApi().getCourseOverview(it.accessToken, 1).blockingFirst().getData().coupons }
        coupons.row(2).findViewById<View>(R.id.content_coupon).performClick()
        idle()
        // updateCoupons(null) keeps the three coupons and the selection at index 2.
        adapter.updateCoupons(null)
        idle()
        assertEquals(3, adapter.itemCount)
        assertEquals(listOf(2), coupons.selected())
        // A shorter list keeps the index: no row is selected any more.
        val mine = arrayListOf(served[0], served[1])
        adapter.updateCoupons(mine)
        idle()
        assertEquals(emptyList<Int>(), coupons.selected())
        // appendCoupons writes into the list given to updateCoupons; null only redraws.
        adapter.appendCoupons(arrayListOf(served[2]))
        adapter.appendCoupons(null)
        idle()
        assertEquals(3, mine.size)
        // With a third row back, index 2, kept from before, is selected again.
        assertEquals(listOf(2), coupons.selected())
        // Rows keep the order of the list they were given.
        assertEquals(listOf("NEW10", "FEST25", "FRIEND500"), (0..2).map { coupons.row(it).findViewById<TextView>(R.id.coupon_name).text.toString() })
    }
}
