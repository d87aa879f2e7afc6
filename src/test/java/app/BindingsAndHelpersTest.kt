/*
 * Checks the generated binding classes and the helper extensions under Robolectric, inflating
 * layouts through a themed context. The data binding tests give views to AppDataBinderMapper and
 * compare the returned class, root and every public view field with the inflated tree. The view
 * binding tests do the same through inflate and bind, and they check the message that names the
 * first required view that is absent. The helper tests trace the phone and email checks, duration
 * text, the tri-state mapping, and how Retrofit responses and throwables become RetrofitException
 * kinds.
 */
package app

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.databinding.AppDataBinderMapper
import app.databinding.layouts.ActivityAllBatchesBinding
import app.databinding.layouts.ActivityBatchDetailsBinding
import app.databinding.layouts.ActivityBottomSheetLoginBinding
import app.databinding.layouts.ActivityLoginBinding
import app.databinding.layouts.ActivityNewOnboardingBinding
import app.databinding.layouts.ActivitySignupV2Binding
import app.databinding.layouts.CommonLayoutFooterBinding
import app.databinding.layouts.FragmentBatchListBinding
import app.databinding.layouts.FragmentLoginPagerBinding
import app.databinding.layouts.GrowInstituteTooltipBinding
import app.databinding.layouts.ItemHeaderBundleBinding
import app.databinding.layouts.ItemRecommendCourseBinding
import app.databinding.layouts.ItemSectionBinding
import app.databinding.layouts.RootOnlyBinding
import app.ui.common.helpers.errorOrNull
import app.ui.common.helpers.formatDuration
import app.ui.common.helpers.isEmailValid
import app.ui.common.helpers.isTenDigitNumber
import app.ui.common.helpers.toRetrofitException
import app.ui.common.helpers.toTriStateValue
import co.alicia.rnbfj.R
import co.classplus.app.data.network.retrofit.RetrofitException
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Modifier

/** The bindings and the AppExtensions helpers. */
@RunWith(RobolectricTestRunner::class)
class BindingsAndHelpersTest {
    /**
     * Wrapping the application in the app theme lets layouts resolve theme attributes while they
     * inflate.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar)
    private val inflater = LayoutInflater.from(context)
    private val mapper = AppDataBinderMapper()

    /**
     * With no parent, the root gets no layout params from a container; these checks do not read
     * them.
     */
    private fun inflate(layout: Int): View = inflater.inflate(layout, null)

    /** Every view field of [binding] holds the view of the root whose id is the field's name in snake case. */
    private fun assertBound(binding: Any, root: View) {
        // Static and primitive fields are skipped. Every other public field must hold either a
        // view or a nested binding.
        for (field in binding.javaClass.fields) {
            if (Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
            val value = field.get(binding)
            // A nested binding is reached through its getRoot method by reflection.
            val view = value as? View ?: value.javaClass.getMethod("getRoot").invoke(value) as View
            if (field.name == "rootView") { assertSame(root, view); continue }
            // The regex uppercases the letter after each underscore, so toolbar_all_batches
            // becomes toolbarAllBatches, which must match the field name.
            val idName = context.resources.getResourceEntryName(view.id).replace(Regex("_(.)")) { it.groupValues[1].uppercase() }
            assertEquals(field.name, idName)
            // findViewById returns the first match in the tree, so assertSame also rules out an
            // earlier view with the same id.
            assertSame(view, root.findViewById(view.id))
        }
    }

    /**
     * Returns the message of a NullPointerException thrown by block, or null when block completes.
     * Any other exception escapes and fails the test.
     */
    private fun missing(block: () -> Unit): String? = try { block(); null } catch (e: NullPointerException) { e.message }

    @Test
    fun mapperBindsEachOfItsSevenLayouts() {
        val layouts = mapOf(
            R.layout.activity_new_onboarding to ActivityNewOnboardingBinding::class.java,
            R.layout.activity_signup_v2 to ActivitySignupV2Binding::class.java,
            R.layout.fragment_login_pager to FragmentLoginPagerBinding::class.java,
            R.layout.grow_institute_tooltip_layout to GrowInstituteTooltipBinding::class.java,
            R.layout.item_header_bundle_layout to ItemHeaderBundleBinding::class.java,
            R.layout.item_recommend_course to ItemRecommendCourseBinding::class.java,
            R.layout.item_section_layout to ItemSectionBinding::class.java)
        // Each layout, given with its own id, must yield its binding class with the inflated view
        // as root and nothing pending after execution.
        for ((layout, type) in layouts) {
            val root = inflate(layout)
            val binding = mapper.getDataBinder(null, root, layout)!!
            assertSame(type, binding.javaClass)
            assertSame(root, binding.root)
            binding.executePendingBindings()
            assertFalse(binding.hasPendingBindings())
            assertBound(binding, root)
            // Bindings of type RootOnlyBinding also expose rootView, which must be that same root.
            if (binding is RootOnlyBinding) assertSame(root, binding.rootView)
        }
    }

    @Test
    fun mapperChecksTheRootTag() {
        val root = inflate(R.layout.activity_signup_v2)
        // The mapper reads the root's tag: a tag from another layout throws
        // IllegalArgumentException naming both layouts.
        root.tag = "layout/activity_new_onboarding_0"
        val wrong = runCatching { mapper.getDataBinder(null, root, R.layout.activity_signup_v2) }.exceptionOrNull()
        assertTrue(wrong is IllegalArgumentException)
        assertEquals("The tag for activity_signup_v2 is invalid. Received: layout/activity_new_onboarding_0", wrong!!.message)
        root.tag = null
        assertEquals("view must have a tag", runCatching { mapper.getDataBinder(null, root, R.layout.activity_signup_v2) }.exceptionOrNull()!!.message)
        // The array overload also throws for a view that has no tag.
        assertEquals("view must have a tag",
            runCatching { mapper.getDataBinder(null, arrayOf(root), R.layout.item_section_layout) }.exceptionOrNull()!!.message)
        // common_layout_footer is not among the mapped layouts, so the lookup returns null.
        assertNull(mapper.getDataBinder(null, inflate(R.layout.common_layout_footer), R.layout.common_layout_footer))
        // The array overload returns null both for a tagged item_section_layout view and for an
        // empty array.
        assertNull(mapper.getDataBinder(null, arrayOf(inflate(R.layout.item_section_layout)), R.layout.item_section_layout))
        assertNull(mapper.getDataBinder(null, arrayOf<View>(), R.layout.item_section_layout))
    }

    @Test
    fun viewBindingsBindTheirLayouts() {
        // parent supplies layout params and, in the last case, is the container the root attaches
        // to.
        val parent = FrameLayout(context)
        ActivityAllBatchesBinding.inflate(inflater).let { assertBound(it, it.root) }
        ActivityBatchDetailsBinding.inflate(inflater).let { assertBound(it, it.root) }
        ActivityBottomSheetLoginBinding.inflate(inflater).let { assertBound(it, it.root) }
        ActivityLoginBinding.inflate(inflater).let { assertBound(it, it.root) }
        // The footer is inflated against parent without attaching, then bound.
        CommonLayoutFooterBinding.bind(inflater.inflate(R.layout.common_layout_footer, parent, false)).let { assertBound(it, it.root) }
        // With attachToParent true, the root is added to parent, as the parent check confirms.
        FragmentBatchListBinding.inflate(inflater, parent, true).let {
            assertBound(it, it.root)
            assertSame(parent, it.root.parent)
        }
    }

    @Test
    fun viewBindingsNameTheFirstMissingView() {
        // An empty FrameLayout holds none of the views, so each bind throws on the first required
        // view it looks up.
        val empty = FrameLayout(context)
        val prefix = "Missing required view with ID: "
        assertEquals(prefix + "layoutBatch", missing { ActivityAllBatchesBinding.bind(empty) })
        assertEquals(prefix + "fabBatchDetails", missing { ActivityBatchDetailsBinding.bind(empty) })
        assertEquals(prefix + "clLvl", missing { ActivityBottomSheetLoginBinding.bind(empty) })
        assertEquals(prefix + "btnContinue", missing { ActivityLoginBinding.bind(empty) })
        assertEquals(prefix + "commonLayoutFooter", missing { CommonLayoutFooterBinding.bind(empty) })
        assertEquals(prefix + "layoutBatch", missing { FragmentBatchListBinding.bind(empty) })

        // without removes one view from a full layout. Every other view is then found, so the
        // message names the removed one.
        fun without(layout: Int, id: Int) = inflate(layout).also { root ->
            root.findViewById<View>(id).let { (it.parent as ViewGroup).removeView(it) } }
        assertEquals(prefix + "divider", missing { ActivityLoginBinding.bind(without(R.layout.activity_login, R.id.divider)) })
        assertEquals(prefix + "rvBatches", missing { FragmentBatchListBinding.bind(without(R.layout.fragment_batch_list, R.id.rv_batches)) })
        assertEquals(prefix + "toolbarAllBatches",
            missing { ActivityAllBatchesBinding.bind(without(R.layout.activity_all_batches, R.id.toolbar_all_batches)) })
    }

    @Test
    fun checksAndFormatting() {
        assertTrue("9876543210".isTenDigitNumber())
        assertTrue("\u0669\u0668\u0667\u0666\u0665\u0664\u0663\u0662\u0661\u0660".isTenDigitNumber())
        // isTenDigitNumber rejects null, empty, nine or eleven digits, a dash and a leading plus.
        for (bad in listOf(null, "", "987654321", "98765432100", "98765-3210", "+987654321")) assertFalse(bad.isTenDigitNumber())
        assertTrue("asha@example.com".isEmailValid())
        // An empty string, a missing domain, a missing @ and a space each fail.
        for (bad in listOf("", "asha@", "asha.example.com", "asha @example.com")) assertFalse(bad.isEmailValid())

        // Input is in milliseconds, rounded down to whole seconds. Null and negative values give
        // 0:00, 59,999 ms gives 0:59 and 90,500 ms gives 1:30. From one hour up, minutes take two
        // digits: 3,725,000 ms is 1:02:05.
        assertEquals("0:00", (null as Long?).formatDuration())
        assertEquals("0:00", (-1500L).formatDuration())
        assertEquals("0:59", 59_999L.formatDuration())
        assertEquals("1:30", 90_500L.formatDuration())
        assertEquals("1:02:05", 3_725_000L.formatDuration())

        // Null maps to -1, true to 1 and false to 0.
        assertEquals(-1, (null as Boolean?).toTriStateValue())
        assertEquals(1, true.toTriStateValue())
        assertEquals(0, false.toTriStateValue())
    }

    @Test
    fun retrofitErrorsAreConvertedByKind() {
        val url = "http://127.0.0.1/v2/batches"
        // Builds a Retrofit error response with the given code and JSON body, whose raw request
        // carries url so converted errors can report it.
        fun error(code: Int, body: String): Response<String> = Response.error(
            ResponseBody.create(MediaType.parse("application/json"), body),
            okhttp3.Response.Builder().code(code).message("Error").protocol(Protocol.HTTP_1_1)
                .request(Request.Builder().url(url).build()).build())

        // errorOrNull gives null for a success. An error becomes HTTP with its code, url and the
        // body's message, and a null response becomes UNEXPECTED.
        assertNull(Response.success("ok").errorOrNull())
        val notFound = error(404, "{\"message\":\"Batch not found\"}").errorOrNull()!!
        assertEquals(RetrofitException.Kind.HTTP, notFound.kind)
        assertEquals(404, notFound.code)
        assertEquals(url, notFound.url)
        assertEquals("Batch not found", notFound.errorMessage)
        assertEquals(RetrofitException.Kind.UNEXPECTED, (null as Response<String>?).errorOrNull()!!.kind)

        // A 401 whose body has tokenExpired true converts to an HTTP error flagged as expired.
        val expired = HttpException(error(401, "{\"message\":\"Token expired\",\"tokenExpired\":true}")).toRetrofitException(null)
        assertEquals(RetrofitException.Kind.HTTP, expired.kind)
        assertEquals(401, expired.statusCode)
        assertEquals(url, expired.url)
        assertTrue(expired.isTokenExpired)
        val offline = IOException("connection refused")
        // An IOException becomes NETWORK and any other throwable becomes UNEXPECTED; both keep the
        // original as their cause.
        assertEquals(RetrofitException.Kind.NETWORK, offline.toRetrofitException(null).kind)
        assertSame(offline, offline.toRetrofitException(null).cause)
        val other = IllegalStateException("bad json")
        assertEquals(RetrofitException.Kind.UNEXPECTED, other.toRetrofitException(null).kind)
        assertSame(other, other.toRetrofitException(null).cause)
    }
}
