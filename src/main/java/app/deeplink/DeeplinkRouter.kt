/*
 * Turns a DeeplinkModel, a screen name plus up to three string parameters, into an action: opening
 * a screen, a chat or FAQ window, a toast or dialog, a clipboard copy, or an outside app.
 * handleDeeplink is the entry point. It stops on a blank screen, posts a DeeplinkEvent, logs the
 * optional UX event, and then either handles the screen itself or starts whatever buildIntent
 * returns. buildIntent maps each remaining screen name to an Intent, and most missing or empty
 * required parameters fall back to LoginLandingActivity. User role and premium state come from the
 * "classplus_pref" shared preferences on every call. The "{hash}" placeholder in links is filled
 * from the value last stored by setHash.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chat.DbParticipant
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.ui.base.BottomSheetBaseActivity
import co.classplus.app.ui.common.aboutus.CommonWebViewActivity
import co.classplus.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.classplus.app.ui.common.chatV2.options.CategoryActivity
import co.classplus.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import co.classplus.app.ui.common.counselling.CounsellingActivity
import co.classplus.app.ui.common.creditmanagement.CreditManagementActivity
import co.classplus.app.ui.common.dynamicscreen.DynamicScreenActivity
import co.classplus.app.ui.common.freeLiveWebview.FreeLiveWebViewActivity
import co.classplus.app.ui.common.freeresources.FreeResourcesActivity
import co.classplus.app.ui.common.fullscreen.FullScreenActivity
import co.classplus.app.ui.common.game.GameZopWebViewActivity
import co.classplus.app.ui.common.jwplayer.JWPlayerActivity
import co.classplus.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.classplus.app.ui.common.loginV2.LoginBottomSheetActivity
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.notifications.create.CreateNotificationsActivity
import co.classplus.app.ui.common.offline.download.OfflineDownloadActivity
import co.classplus.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.classplus.app.ui.common.pdfview.PdfViewerActivity
import co.classplus.app.ui.common.pickcontact.PickContactActivity
import co.classplus.app.ui.common.settings.SettingsActivity
import co.classplus.app.ui.common.splash.KSplashActivity
import co.classplus.app.ui.common.userprofile.UserProfileActivity
import co.classplus.app.ui.common.videostore.batchdetail.ContentActivity
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.classplus.app.ui.common.videostore.categoryListing.CategoryListingActivity
import co.classplus.app.ui.common.videostore.courseListing.CourseListingActivity
import co.classplus.app.ui.common.zoom.ZoomWebViewActivity
import co.classplus.app.ui.live.GoLiveActivity
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.classplus.app.ui.parent.linkstudent.SearchStudentActivity
import co.classplus.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.classplus.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.classplus.app.ui.student.cms.web.CMSWebviewActivity
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.classplus.app.ui.student.peerchallenge.PeerChallengeWebViewActivity
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.classplus.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity
import co.classplus.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.classplus.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.classplus.app.ui.tutor.composemessage.CreateMessageActivity
import co.classplus.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import co.classplus.app.ui.tutor.couponManagement.couponListing.CouponListing
import co.classplus.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.classplus.app.ui.tutor.createbatch.CreateBatchActivity
import co.classplus.app.ui.tutor.enquiry.create.AddEnquiryActivity
import co.classplus.app.ui.tutor.enquiry.list.EnquiriesActivity
import co.classplus.app.ui.tutor.feemanagement.PaymentsActivity
import co.classplus.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.classplus.app.ui.tutor.grow.PostersActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.classplus.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity
import co.classplus.app.ui.tutor.home.chatslist.StudentGroupsActivity
import co.classplus.app.ui.tutor.referearn.ReferEarnActivity
import co.classplus.app.ui.tutor.signups.SignUpsActivity
import co.classplus.app.ui.tutor.smsrecharge.SmsRechargeActivity

import app.events.types.DeeplinkEvent
import app.data.helper.ChatHelper
import app.data.helper.uxcam.DataManager
import app.ui.common.helpers.dialog.DeeplinkImageDialog
import app.ui.common.helpers.isNotEmpty
import app.ui.common.helpers.isYoutubeType

import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.google.gson.Gson
import com.razorpay.R

import io.intercom.android.sdk.Intercom

import java.net.URLEncoder
import java.util.ArrayList
import java.util.Calendar

/**
 * A singleton, so deeplinkHash and uxCamSingleton are shared by every caller for the life of the
 * process.
 */
object DeeplinkRouter
{

    // Assigned once in init from the application object, and used only to log paramUxcam in
    // handleDeeplink.
    private var uxCamSingleton: DataManager
    // Replaces the literal "{hash}" in web, Zoom, peer challenge and browser links. While it is
    // empty, no replacement happens and the placeholder stays in the URL as written.
    private var deeplinkHash = ""

    // Runs once, on first access of the object, so ClassplusApplication.appContext must already be
    // set by then.
    init
    {
        val context = ClassplusApplication.appContext
        val application = context.applicationContext as ClassplusApplication
        uxCamSingleton  =  application.uxCamSingleton
    }


    // Overwrites the shared hash. It affects only links built after this call, because
    // substitution happens when buildIntent runs.
    fun setHash(hash: String): Unit
    {
        deeplinkHash = hash
    }

    // Each valid link follows the same order: event bus, optional UX log, then routing. The bus
    // and the log fire even when the chosen branch later does nothing, for example an
    // EXECUTE_QUERY link with a missing parameter.
    fun handleDeeplink(context: Context, deeplinkModel: DeeplinkModel, userType: Int? = null)
    {

        // A null, empty or whitespace-only screen returns before any event is posted or logged.
        if(deeplinkModel.screen.isNullOrBlank())
        {
            return
        }

        val appInstance = (context.applicationContext as ClassplusApplication)
        appInstance.getEventBus().send(DeeplinkEvent(deeplinkModel))

        deeplinkModel.paramUxcam?.let {
            uxCamSingleton.logEvent(it, null)
        }

        // Read once here for the FAQ, chat and buildIntent branches. getCurrentUserType yields -1
        // when no role is stored, which matches none of the roles.
        val currentUserType = getCurrentUserType(context)

        when (deeplinkModel.screen)
        {
            "AGORA_SCHEDULED" ->
            {
                try
                {
                    val calendar: Calendar = Calendar.getInstance()
                    val currentTimeInMillis = calendar.timeInMillis
                    // paramOne is a start time in epoch milliseconds, with null treated as 0. A
                    // non-numeric value throws here, and the catch below logs it, so nothing
                    // opens.
                    val scheduledStartTime = (deeplinkModel.paramOne ?: "0").toLong()
                    // Example: a start time of 5,000 with the clock at 3,000 gives 2,000 > 0, so
                    // paramThree is shown as a toast. A start time equal to now, or in the past,
                    // opens the live class with paramTwo as its id.
                    if(scheduledStartTime - currentTimeInMillis > 0)
                    {
                        Toast.makeText(context, deeplinkModel.paramThree, Toast.LENGTH_SHORT).show()
                    }
                    else
                    {
                        context.startActivity(GoLiveActivity.newInstance(context, deeplinkModel.paramTwo?.toInt(), true, null, getCurrentUserType(context) == Analytics.UserRole.TUTOR.value))
                    }
                }
                catch (e: Exception)
                {
                    CommonUtils.logException(e)
                }
            }

            "SCREEN_BATCH_DETAILS" ->
            {
                // Unlike the same screen in buildIntent, an empty batch code here opens nothing,
                // not the login landing screen. Within handleDeeplink this screen never reaches
                // buildIntent.
                if(deeplinkModel.paramOne.isNullOrEmpty())
                {
                    return
                }
                // the tutor user type opens the tutor screen
                val intent = if(getCurrentUserType(context) == Analytics.UserRole.TUTOR.value)
                    Intent(context, BatchDetailsActivity::class.java)
                else
                    Intent(context, StudentBatchDetailsActivity::class.java)
                // paramTwo selects the tab to open and paramThree is passed on as-is. Each extra
                // is added only when it is non-empty.
                intent.putExtra("PARAM_BATCH_CODE", deeplinkModel.paramOne)
                if(!deeplinkModel.paramTwo.isNullOrEmpty()){
                    intent.putExtra("param_open_tab", deeplinkModel.paramTwo)
                }
                if(!deeplinkModel.paramThree.isNullOrEmpty()){
                    intent.putExtra("PARAM_THREE", deeplinkModel.paramThree)
                }
                context.startActivity(intent)
            }

            "UTIL_EMAIL" ->
            {
                if(!TextUtils.isEmpty(deeplinkModel.paramOne))
                {
                    CommonUtils.sendEmail(context, deeplinkModel.paramOne)
                }
            }

            "UTIL_VIDEO" ->
            {
                // A missing video URL sends the user to the login landing screen instead of a
                // player.
                if(deeplinkModel.paramOne.isNotEmpty())
                {
                    if(deeplinkModel.paramTwo.isYoutubeType())
                    {
                        // Chooses the HTML variant of the YouTube player only when paramTwo
                        // exactly equals the YOUTUBE_HTML type string. A null paramTwo gives
                        // false.
                        val isYoutubeHtml = deeplinkModel.paramTwo?.contentEquals(VideoPlayerType.ContentType.YOUTUBE_HTML.type) ?: false
                        // The second argument is true only when paramThree equals the string form
                        // of the LoginType YES value. It is passed to the YouTube player as-is.
                        context.startActivity(getVideoIntent(context,
                                deeplinkModel.paramThree == Analytics.LoginType.YES.value.toString(),
                                deeplinkModel.paramOne, true, isYoutubeHtml))
                    }
                    else
                    {
                        // Types other than YouTube always go to the plain player with the
                        // YouTube-specific flags off.
                        context.startActivity(getVideoIntent(context, false, deeplinkModel.paramOne, false, false))
                    }
                }
                else
                {
                    context.startActivity(Intent(context, LoginLandingActivity::class.java))
                }
            }

            "BATCH_REQUEST" ->
            {
                // When already on the student home screen, the request opens in place rather than
                // stacking a new home activity. The direct call does not receive paramOne, while
                // the new-activity path passes it as OPEN_BATCH_REQUEST.
                if(context is StudentHomeActivity)
                {
                    context.openBatchRequest(null)
                }
                else
                {
                    context.startActivity(Intent(context, StudentHomeActivity::class.java)
                            .putExtra("OPEN_BATCH_REQUEST", deeplinkModel.paramOne))
                }
            }

            "UTIL_COPY" ->
            {
                // The toast is shown before the copy and does not depend on paramOne, even when it
                // is null.
                Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
                copyToClipboard(deeplinkModel.paramOne, context)
            }

            "SCREEN_FAQ" ->
            {
                // SCREEN_FAQ and SCREEN_HOW lead to the same role-filtered FAQ list.
                openFaq(context, currentUserType)
            }

            "SCREEN_HOW" ->
            {
                openFaq(context, currentUserType)
            }

            "CREATE_BATCH" ->
            {
                // A missing premium type stored in preferences means nothing happens at all.
                val premiumType = getPremiumType(context)
                if(premiumType != null)
                {
                    // The comparison is case-sensitive, so "Premium" takes the error toast path.
                    if(premiumType.contentEquals("premium"))
                    {
                        val status = getTutorPremiumStatus(context)
                        // Only a stored status of 1 opens batch creation. Any other status,
                        // including the -1 default, offers the plan purchase, and only when the
                        // context is the tutor HomeActivity. From other contexts it silently does
                        // nothing.
                        if(status == 1)
                        {
                            context.startActivity(Intent(context, CreateBatchActivity::class.java))
                        }
                        else
                        {
                            if(context is HomeActivity)
                            {
                                context.buyPlan()
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(context, co.alicia.rnbfj.R.string.faculty_access_error, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            "EXECUTE_QUERY" ->
            {
                // Both parameters must be non-empty. The whole model is handed to the presenter of
                // whichever of the three home activities is the current context, and any other
                // context ignores the link.
                if(!deeplinkModel.paramOne.isNullOrEmpty() && !deeplinkModel.paramTwo.isNullOrEmpty())
                {
                    if(context is HomeActivity)
                    {
                        context.getPresenter().executeQuery(deeplinkModel)
                    }
                    else if(context is StudentHomeActivity)
                    {
                        context.getPresenter().executeQuery(deeplinkModel)
                    }
                    else if(context is ParentHomeActivity)
                    {
                        context.getPresenter().executeQuery(deeplinkModel)
                    }
                }
            }

            "SCREEN_HELP_CHAT" ->
            {
                openSupportChat(context, deeplinkModel, currentUserType)
            }

            "UTIL_SMALL_SCREEN" ->
            {
                if(!TextUtils.isEmpty(deeplinkModel.paramOne))
                {
                    // The dialog receives the whole model. paramOne is only checked to be
                    // non-empty here.
                    DeeplinkImageDialog(context, deeplinkModel).show()
                }
            }

            "UTIL_WHATSAPP" ->
            {
                // Handled directly through AppUtils, so within handleDeeplink the UTIL_WHATSAPP
                // branch of buildIntent is never reached.
                AppUtils.getInstance().openWhatsApp(context, deeplinkModel.paramOne, deeplinkModel.paramTwo)
            }

            "CREATE_LEAD" ->
            {
                // The tutor home creates a lead. The student and parent homes instead call
                // executeQuery with null.
                if(context is HomeActivity)
                {
                    context.getPresenter().createLead(null)
                }
                else if(context is StudentHomeActivity)
                {
                    context.getPresenter().executeQuery(null)
                }
                else if(context is ParentHomeActivity)
                {
                    context.getPresenter().executeQuery(null)
                }
            }

            "SCREEN_HELP" ->
            {
                openHelpChat(context, deeplinkModel, currentUserType)
            }

            else ->
            {
                // Every screen not listed above is resolved by buildIntent, and the caller starts
                // whatever it returns.
                context.startActivity(buildIntent(context, deeplinkModel, currentUserType))
            }
        }

    }

    // Opens the player with the help video's id and URL under the same extra keys that
    // JW_PLAYER_VIDEOS uses.
    fun openHelpVideo(context: Context, videData: HelpVideoData)
    {
        context.startActivity(Intent(context, JWPlayerActivity::class.java)
                .putExtra("PARAM_KEY", videData.id)
                .putExtra("PARAM_URL", videData.url))
    }

    // Builds a dial intent that pre-fills phoneNo through a "tel:" URI without placing the call.
    // The exception path returns null, which UTIL_PHONE treats the same as a dial intent no app
    // can handle.
    fun getDialIntent(phoneNo: String): Intent?
    {
        return try
        {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNo")
            intent
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            null
        }
    }

    // Tutors get the Intercom composer, pre-filled with paramTwo when it is non-empty and
    // otherwise empty. Students, parents and unknown roles, including -1, get Freshchat
    // conversations filtered by the "support" tag.
    fun openSupportChat(context: Context, deeplinkModel: DeeplinkModel, currentUserType: Int?)
    {
        if(currentUserType == Analytics.UserRole.TUTOR.value)
        {
            if(!TextUtils.isEmpty(deeplinkModel.paramTwo))
            {
                Intercom.client().displayMessageComposer(deeplinkModel.paramTwo)
            }
            else
            {
                Intercom.client().displayMessageComposer("")
            }
        }
        else
        {
            // student or parent
            val tagList = ArrayList<String>()
            tagList.add("support")
            // The tag filter's title comes from the app_name string in the imported R class.
            Freshchat.showConversations(context, ConversationOptions().filterByTags(tagList, context.getString(R.string.app_name)))
        }


    }

    // Differs from openSupportChat only for tutors: it logs a side-menu analytics event, and with
    // no paramTwo it opens the full Intercom messenger instead of an empty composer.
    fun openHelpChat(context: Context, deeplinkModel: DeeplinkModel, currentUserType: Int?)
    {
        if(currentUserType == Analytics.UserRole.TUTOR.value)
        {
            Analytics.logEvent(context, "H&S Side Menu Click")
            if(!TextUtils.isEmpty(deeplinkModel.paramTwo))
            {
                Intercom.client().displayMessageComposer(deeplinkModel.paramTwo)
            }
            else
            {
                Intercom.client().displayMessenger()
            }
        }
        else
        {
            // student or parent
            val tagList = ArrayList<String>()
            tagList.add("support")
            Freshchat.showConversations(context, ConversationOptions().filterByTags(tagList, context.getString(R.string.app_name)))
        }
    }

    // Never returns null despite the Int? type, because getInt always yields an Int. A missing key
    // gives -1, which callers compare against the UserRole values.
    fun getCurrentUserType(ctx: Context): Int?
    {
        val sharedPreferences = ctx.getSharedPreferences("classplus_pref", Context.MODE_PRIVATE)
        return sharedPreferences.getInt("PREF_KEY_CURRENT_USER_TYPE", -1)
    }

    // Returns null when no premium type is stored. CREATE_BATCH treats that as "do nothing".
    fun getPremiumType(ctx: Context): String?
    {
        val sharedPreferences = ctx.getSharedPreferences("classplus_pref", Context.MODE_PRIVATE)
        return sharedPreferences.getString("PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE", null)
    }

    // Defaults to -1 when unset. CREATE_BATCH proceeds only on 1.
    fun getTutorPremiumStatus(ctx: Context): Int?
    {
        val sharedPreferences = ctx.getSharedPreferences("classplus_pref", Context.MODE_PRIVATE)
        return sharedPreferences.getInt("PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS", -1)
    }

    fun copyToClipboard(text: String?, mContext: Context)
    {
        CommonUtils.copyText(mContext, text)
    }

    // Picks one FAQ tag per role. An unknown role, such as the -1 default, leaves the tag list
    // empty and still opens the FAQ screen with that empty filter.
    fun openFaq(context: Context, currentUserType: Int?)
    {
        val faqTagList = ArrayList<String>()
        if(currentUserType == Analytics.UserRole.TUTOR.value)
        {
            faqTagList.add("faqandroid")
            // Only the tutor path records the event twice, through recordEvent and trackEvent.
            // Student and parent share one tracked event name.
            Analytics.recordEvent("FAQ tutor click")
            Analytics.trackEvent(context, "FAQ tutor click")
        }
        else if(currentUserType == Analytics.UserRole.STUDENT.value)
        {
            faqTagList.add("faqandroidstudent")
            Analytics.trackEvent(context, "FAQ student/parent click")
        }
        else if(currentUserType == Analytics.UserRole.PARENT.value)
        {
            faqTagList.add("faqandroidparent")
            Analytics.trackEvent(context, "FAQ student/parent click")
        }
        // All three contact-us entry points are hidden, and the tags are applied as a category
        // filter titled "FAQ".
        Freshchat.showFAQs(context, FaqOptions()
                .showContactUsOnAppBar(false)
                .showContactUsOnFaqScreens(false)
                .showContactUsOnFaqNotHelpful(false)
                .filterByTags(faqTagList, "FAQ", FaqOptions.FilterType.CATEGORY))
    }

    fun getVideoIntent(context: Context, isParamThreeYes: Boolean, url: String?, useYoutubePlayer: Boolean, isYoutubeHtml: Boolean): Intent
    {
        // The id is extracted from the URL once and used by either player. "Deeplink" is sent as
        // the source label in both branches.
        val videoId = VideoUtils.getVideoId(url)
        return if(useYoutubePlayer)
        {
            YTPlayerActivity.newIntent(context, isYoutubeHtml, isParamThreeYes, videoId, null, "Deeplink")
        }
        else
        {
            Intent(context, PlayVideoActivity::class.java)
                    .putExtra("PARAM_SOURCE", "Deeplink")
                    .putExtra("PARAM_VIDEO_ID", videoId)
        }
    }

    // Starts the bottom sheet only when paramThree equals "OPEN_ONHOLD_MODAL", ignoring case.
    // Otherwise it does nothing. UTIL_BROWSER and UTIL_APP_LINK call it before returning their
    // view intent, so the sheet starts before the caller starts the outside link.
    fun showOnHoldModal(context: Context, deeplinkModel: DeeplinkModel)
    {
        if(deeplinkModel.paramThree.equals("OPEN_ONHOLD_MODAL", true))
        {
            context.startActivity(Intent(context, BottomSheetBaseActivity::class.java).putExtra("DEEPLINK_MODEL", deeplinkModel))
        }
    }

    // Pure mapping for most screens, but some branches have side effects before returning: the
    // chat screens call ChatHelper.openChat, the hash screens rewrite deeplinkModel.paramOne, and
    // the browser screens may start the on-hold modal. Unknown screens and most missing parameters
    // return LoginLandingActivity.
    fun buildIntent(context: Context, deeplinkModel: DeeplinkModel, currentUserType: Int? = null): Intent?
    {
        when (deeplinkModel.screen)
        {
            "SCREEN_BATCH_DETAILS" ->
            {
                // Same routing as handleDeeplink's own branch, except that an empty batch code
                // returns the login landing screen here.
                return if(deeplinkModel.paramOne.isNullOrEmpty())
                {
                    Intent(context, LoginLandingActivity::class.java)
                }
                else
                {
                    val userType = getCurrentUserType(context)
                    if(userType == Analytics.UserRole.TUTOR.value)
                    {
                        Intent(context, BatchDetailsActivity::class.java).apply {
                            putExtra("PARAM_BATCH_CODE", deeplinkModel.paramOne)
                            if(!deeplinkModel.paramTwo.isNullOrEmpty()){
                                putExtra("param_open_tab", deeplinkModel.paramTwo)
                            }
                            if(!deeplinkModel.paramThree.isNullOrEmpty()){
                                putExtra("PARAM_THREE", deeplinkModel.paramThree)
                            }
                        }
                    }
                    else
                    {
                        Intent(context, StudentBatchDetailsActivity::class.java).apply {
                            putExtra("PARAM_BATCH_CODE", deeplinkModel.paramOne)
                            if(!deeplinkModel.paramTwo.isNullOrEmpty()){
                                putExtra("param_open_tab", deeplinkModel.paramTwo)
                            }
                            if(!deeplinkModel.paramThree.isNullOrEmpty()){
                                putExtra("PARAM_THREE", deeplinkModel.paramThree)
                            }
                        }
                    }
                }
            }

            "CHAT_DETAILS" ->
            {
                return Intent(context, ChatWindowActivity::class.java).apply {
                    // paramOne and paramTwo are parsed as integer ids, and paramThree becomes
                    // pre-filled message text.
                    putExtra("PARAM_CONVERSATION_ID", deeplinkModel.paramOne?.toInt())
                    putExtra("PARAM_USER_ID", deeplinkModel.paramTwo?.toInt())
                    putExtra("PARAM_DEFAULT_TEXT", deeplinkModel.paramThree)
                }
            }

            "CHAT_DETAILS_CREATE" ->
            {
                var intent: Intent? = null
                val paramOne = deeplinkModel.paramOne
                // Expects paramOne as exactly four comma-separated fields: user id, name,
                // conversation source type and source id. Example: "12,Tutor,batch,34" gives
                // userId 12, name "Tutor", source "batch" and source id 34. A name containing a
                // comma yields five fields, so the link falls back to the login landing screen.
                if (paramOne != null && paramOne.length > 0) {
                    if (paramOne.contains(",") && paramOne.split(",").size == 4) {
                        val arr = paramOne.split(",")
                        val dbParticipant = DbParticipant()
                        dbParticipant.userId = arr[0].toInt()
                        dbParticipant.name = arr[1]
                        val type = arr[2]
                        val conversationId = arr[3].toInt()

                        intent = Intent(context, ChatWindowActivity::class.java).apply {
                            putExtra("Participant_Parcel", dbParticipant)
                            putExtra("CONVERSATION_SOURCE", type)
                            putExtra("CONVERSATION_SOURCE_ID", conversationId)
                            putExtra("PARAM_USER_ID", deeplinkModel.paramTwo?.toInt())
                            putExtra("PARAM_DEFAULT_TEXT", deeplinkModel.paramThree)
                        }

                    }
                }
                // Reached when paramOne is null, empty or not four fields.
                if (intent == null) {
                    intent = Intent(context, LoginLandingActivity::class.java)

                }
                return intent
            }
            "SCREEN_START_CONVERSATION" ->
            {
                // openChat runs as soon as this intent is built, whether or not the caller starts
                // it.
                ChatHelper.openChat(context, ChatHelper.conversationType(), null)
                return Intent(context, SelectRecipientActivity::class.java).apply {
                    putExtra("extra_type", "start_a_conversation")
                }
            }

            "SCREEN_START_BROADCAST" ->
            {
                // for broadcast
                ChatHelper.openChat(context, ChatHelper.broadcastType(), null)
                return Intent(context, SelectRecipientActivity::class.java).apply {
                    putExtra("extra_type", "broadcast")
                }
            }

            "SCREEN_CREATE_GROUP_CHAT" ->
            {
                // The group chat type passed to ChatHelper depends on whether the stored role is
                // tutor. Every other role, including -1, uses the student type, and both paths
                // return the same recipient picker.
                val userType = getCurrentUserType(context)
                if(userType == Analytics.UserRole.TUTOR.value)
                {
                    ChatHelper.openChat(context, ChatHelper.tutorGroupChatType(), null)
                }
                else
                {
                    ChatHelper.openChat(context, ChatHelper.studentGroupChatType(), null)
                }
                return Intent(context, SelectRecipientActivity::class.java).apply {
                    putExtra("extra_type", "start_group_chat")
                }
            }

            "SCREEN_STUDENT_GROUPS" ->
            {
                ChatHelper.openChat(context, ChatHelper.studentGroupsType(), null)
                return Intent(context, StudentGroupsActivity::class.java)
            }

            "COUPON_LIST" ->
            {
                return Intent(context, CouponListing::class.java)
            }

            "COUPON_CREATE" ->
            {
                return Intent(context, CouponCreateDiscountType::class.java)
            }

            "COUPON_OVERVIEW" ->
            {
                // The coupon code comes from paramTwo, not paramOne. Without it the login landing
                // screen opens.
                return if(deeplinkModel.paramTwo.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {
                    Intent(context, CouponDetails::class.java).apply {
                        putExtra("PARAM_COUPON_CODE", deeplinkModel.paramTwo)
                    }
                }
            }

            "SCREEN_MARKETING_COLLATERAL" ->
            {
                return Intent(context, PostersActivity::class.java)
            }

            "SCREEN_REFER" ->
            {
                return Intent(context, ReferEarnActivity::class.java)
            }

            "SCREEN_MATERIAL" ->
            {
                return Intent(context, FreeResourcesActivity::class.java)
            }

            "SCREEN_DOUBTS" ->
            {
                // This screen, like the tab screens below, lands on LoginLandingActivity. Only the
                // tab branches add a PARAM_TAB_NAME extra.
                return Intent(context, LoginLandingActivity::class.java)
            }


            "SCREEN_CREDIT" ->
            {
                return Intent(context, CreditManagementActivity::class.java)
            }

            "SCREEN_RECHARGE" ->
            {
                return Intent(context, SmsRechargeActivity::class.java)
            }

            "SCREEN_HOME" ->
            {
                return Intent(context, LoginLandingActivity::class.java)
                        .putExtra("PARAM_TAB_NAME", "SCREEN_HOME")
            }

            "SCREEN_OFFLINE_DOWNLOAD" ->
            {
                return Intent(context, OfflineDownloadActivity::class.java)
            }

            "SCREEN_REPORTS" ->
            {
                return Intent(context, LoginLandingActivity::class.java)
                        .putExtra("PARAM_TAB_NAME", "SCREEN_REPORTS")
            }

            "SCREEN_BATCHES" ->
            {
                return Intent(context, LoginLandingActivity::class.java)
                        .putExtra("PARAM_TAB_NAME", "SCREEN_BATCHES")
            }

            "SCREEN_STORE" ->
            {
                // paramOne picks the store tab. A null value is sent as an empty string, so the
                // extra is always present.
                return Intent(context, LoginLandingActivity::class.java)
                        .putExtra("PARAM_TAB_NAME", "SCREEN_STORE")
                        .putExtra("PARAM_TAB_ID", deeplinkModel.paramOne ?: "")
            }

            "SCREEN_CHATS" ->
            {
                return Intent(context, LoginLandingActivity::class.java)
                        .putExtra("PARAM_TAB_NAME", "SCREEN_CHATS")
            }

            "SCREEN_PROFILE" ->
            {
                return Intent(context, UserProfileActivity::class.java)
            }

            "SCREEN_BATCHES_ARCHIVE" ->
            {
                // Example: "3" opens archive tab 3, and "abc" throws NumberFormatException in
                // toInt, which the catch turns into tab 1. An empty or null value also gives tab
                // 1.
                if(!TextUtils.isEmpty(deeplinkModel.paramOne))
                {
                    try
                    {
                        deeplinkModel.paramOne?.let {
                            return AllBatchesActivity.newIntent(context, it.toInt())
                        }
                        return null
                    }
                    catch (e: Exception)
                    {
                        return AllBatchesActivity.newIntent(context, 1)

                    }
                }
                else
                {
                    return AllBatchesActivity.newIntent(context, 1)
                }
            }

            "SCREEN_PAYMENTS" ->
            {
                // paramOne is passed as the tab name even when null.
                return Intent(context, PaymentsActivity::class.java).apply {
                    putExtra("EXTRA_TAB_NAME", deeplinkModel.paramOne)
                }
            }

            "CREATE_PAYMENT" ->
            {
                return Intent(context, FeeRecordActivity::class.java)
            }

            "SCREEN_LINK_STUDENT" ->
            {
                return Intent(context, SearchStudentActivity::class.java)
            }

            "SCREEN_APP_DOWNLOADS" ->
            {
                return Intent(context, SignUpsActivity::class.java)
            }

            "MAKE_ANNOUNCEMENT" ->
            {
                // openChat runs before either intent is built. paramOne is always the message
                // type, and paramTwo is added only when it is non-empty.
                ChatHelper.openChat(context, ChatHelper.announcementType(), null)
                return if(!TextUtils.isEmpty(deeplinkModel.paramTwo))
                {
                    Intent(context, CreateMessageActivity::class.java).apply {
                        putExtra("param_message_type", deeplinkModel.paramOne)
                        putExtra("PARAM_TWO", deeplinkModel.paramTwo)
                    }
                }
                else
                {
                    Intent(context, CreateMessageActivity::class.java).apply {
                        putExtra("param_message_type", deeplinkModel.paramOne)
                    }
                }
            }

            "SCREEN_DYNAMIC"->{
                // All three parameters and paramSource are forwarded unchanged, including nulls.
                // The dynamic screen interprets them.
                return  Intent(context, DynamicScreenActivity::class.java).apply {
                    putExtra("EXTRA_PARAM_ONE",deeplinkModel.paramOne)
                    putExtra("EXTRA_PARAM_TWO",deeplinkModel.paramTwo)
                    putExtra("EXTRA_PARAM_THREE",deeplinkModel.paramThree)
                    putExtra("EXTRA_PARAM_SOURCE",deeplinkModel.paramSource)
                }
            }

            "SCREEN_SETTINGS" ->
            {
                return Intent(context, SettingsActivity::class.java)
            }

            "SCREEN_CATEGORY_LISTING" ->
            {
                // An empty or null id falls back to the login landing screen. Otherwise paramOne
                // is parsed as the integer category id.
                if (deeplinkModel.paramOne.isNullOrEmpty())
                {
                    return Intent(context, LoginLandingActivity::class.java)
                }
                deeplinkModel.paramOne?.let {
                    return CategoryListingActivity.newIntent(context, it.toInt())
                }
                return null
            }

            "AGORA_NEW" ->
            {
                return AgoraLiveClassesActivity.getStartIntent(context, deeplinkModel.paramOne, deeplinkModel.paramTwo)
            }

            "SCREEN_CONTENT" ->
            {
                // paramOne is the document URL and is required. The name and description extras
                // are added only when their parameters are non-empty.
                return if(TextUtils.isEmpty(deeplinkModel.paramOne))
                    Intent(context, LoginLandingActivity::class.java)
                else
                    Intent(context, PdfViewerActivity::class.java).apply {
                        putExtra("PARAM_DOC_URL", deeplinkModel.paramOne)
                        if(!TextUtils.isEmpty(deeplinkModel.paramTwo))
                        {
                            putExtra("PARAM_DOC_NAME", deeplinkModel.paramTwo)
                        }
                        if(!TextUtils.isEmpty(deeplinkModel.paramThree))
                        {
                            putExtra("PARAM_DOC_DESCRIPTION", deeplinkModel.paramThree)
                        }
                    }
            }
            "JW_PLAYER_VIDEOS" ->
            {
                // Landscape and portrait variants send the same extras and differ only in the type
                // of PARAM_VIDEO_ORIENTATION: the Int 1 here and the String "1" in the portrait
                // branch. A reader using getIntExtra sees only the Int form.
                return Intent(context, JWPlayerActivity::class.java)
                        .putExtra("PARAM_URL", deeplinkModel.paramOne)
                        .putExtra("PARAM_KEY", deeplinkModel.paramTwo)
                        .putExtra("PARAM_CONTINUE_LEARNING_DETAIL", deeplinkModel.paramThree)
                        .putExtra("PARAM_FROM_COURSE", false)
                        .putExtra("PARAM_VIDEO_ORIENTATION", 1)
            }

            "JW_PLAYER_VIDEOS_POTRAIT" ->
            {
                return Intent(context, JWPlayerActivity::class.java)
                        .putExtra("PARAM_URL", deeplinkModel.paramOne)
                        .putExtra("PARAM_KEY", deeplinkModel.paramTwo)
                        .putExtra("PARAM_CONTINUE_LEARNING_DETAIL", deeplinkModel.paramThree)
                        .putExtra("PARAM_FROM_COURSE", false)
                        .putExtra("PARAM_VIDEO_ORIENTATION", "1")
            }

            "ZOOM_LIVE" ->
            {
                return if(deeplinkModel.paramOne.isNullOrEmpty())
                    Intent(context, LoginLandingActivity::class.java)
                else
                {
                    // Example: paramOne "page?h={hash}" with a stored hash "abc" becomes
                    // "page?h=abc". The new value is written back into deeplinkModel, so the
                    // caller's model keeps the substituted URL after this returns.
                    if(deeplinkModel.paramOne?.indexOf("{hash}")!! > -1 && !TextUtils.isEmpty(deeplinkHash))
                    {
                        deeplinkModel.paramOne = deeplinkModel.paramOne?.replace("{hash}", deeplinkHash)
                    }
                    Intent(context, ZoomWebViewActivity::class.java).putExtra("PARAM_ZOOM_URL", deeplinkModel.paramOne)
                }
            }

            "PEER_CHALLENGE" ->
            {
                return if(deeplinkModel.paramOne.isNullOrEmpty())
                    Intent(context, LoginLandingActivity::class.java)
                else
                {
                    // Same hash substitution as ZOOM_LIVE, and it also rewrites the caller's
                    // model. paramTwo becomes the page title.
                    if(deeplinkModel.paramOne?.indexOf("{hash}")!! > -1 && !TextUtils.isEmpty(deeplinkHash))
                    {
                        deeplinkModel.paramOne = deeplinkModel.paramOne?.replace("{hash}", deeplinkHash)
                    }
                    Intent(context, PeerChallengeWebViewActivity::class.java).putExtra("PARAM_TITLE", deeplinkModel.paramTwo).putExtra("PARAM_URL", deeplinkModel.paramOne)
                }
            }

            "EXO_PLAYER_VIDEOS" ->
            {
                // Does not check paramOne. A null URL is still packed into the content model. The
                // literal 2 is passed to getStartIntent unchanged.
                val content = ContentBaseModel()
                content.url = deeplinkModel.paramOne
                // isFromLibrary is true only for a paramTwo of "1". Null or any other value gives
                // false.
                return OnlineExoPlayerActivity.getStartIntent(context, content, 2, isFromLibrary = deeplinkModel.paramTwo.equals("1", true))
            }

            "BASIC_EXO_PLAYER_VIDEOS" ->
            {
                return if(TextUtils.isEmpty(deeplinkModel.paramOne))
                    Intent(context, LoginLandingActivity::class.java)
                else
                {
                    val content = ContentBaseModel()
                    content.url = deeplinkModel.paramOne
                    // The content name is set only when paramTwo is present. Otherwise
                    // ContentBaseModel keeps its own default.
                    deeplinkModel.paramTwo?.let {
                        content.name = it
                    }
                    val activityIntent = OnlineExoPlayerActivity.getStartIntent(context, content, 2, isFromLibrary = false)
                    deeplinkModel.paramThree?.let {
                        // paramThree is an optional sampling duration. Example: "30000" adds both
                        // sampling extras with 30000, while "abc", "0" or "-5" give a value of at
                        // most 0, so no sampling extras are added.
                        val samplingDuration = it.toLongOrNull() ?: 0L
                        if (samplingDuration > 0)
                        {
                            activityIntent.putExtra("PARAM_SAMPLING_DURATION", samplingDuration)
                            activityIntent.putExtra("PARAM_SAMPLING_ENABLED", true)
                        }
                    }
                    activityIntent
                }
            }

            "AGORA_LIVE" ->
            {
                // Unlike AGORA_SCHEDULED, there is no start-time check. paramOne is the class id,
                // paramThree is forwarded as the fourth argument, and the tutor flag comes from
                // the stored role.
                return GoLiveActivity.newInstance(context, deeplinkModel.paramOne?.toInt(), true, deeplinkModel.paramThree, getCurrentUserType(context) == Analytics.UserRole.TUTOR.value)
            }

            "UTIL_TEST" ->
            {
                // A null URL is sent as an empty string rather than omitted.
                return Intent(context, CMSWebviewActivity::class.java).putExtra("PARAM_CMS_URL", deeplinkModel.paramOne ?: "")
            }

            "UTIL_WEBVIEW_V2" ->{

                // The non-null assertion on paramOne is reached only after the null-or-empty check
                // above it has passed.
                return if (deeplinkModel.paramOne == null || TextUtils.isEmpty(deeplinkModel.paramOne)) {
                    Intent(context, LoginLandingActivity::class.java)

                } else FreeLiveWebViewActivity.getLaunchIntent(
                    context, deeplinkModel.paramOne!!,
                    getCurrentUserType(context) == Analytics.UserRole.TUTOR.value
                    )

            }
            "UTIL_WEBVIEW" ->
            {
                if (deeplinkModel.paramOne == null || TextUtils.isEmpty(deeplinkModel.paramOne)) return Intent(context, LoginLandingActivity::class.java)
                // Substitutes "{hash}" in the caller's model as in ZOOM_LIVE. PARAM_ENABLE_SECURE
                // is paramTwo parsed as an integer, and it is null when paramTwo is missing or not
                // a number.
                if (deeplinkModel.paramOne?.indexOf("{hash}")!! > -1 && !TextUtils.isEmpty(deeplinkHash))
                {
                    deeplinkModel.paramOne = deeplinkModel.paramOne?.replace("{hash}", deeplinkHash)
                }
                return Intent(context, CommonWebViewActivity::class.java)
                        .putExtra("PARAM_URL", deeplinkModel.paramOne).putExtra("PARAM_ENABLE_SECURE", deeplinkModel.paramTwo?.toIntOrNull())

            }

            "UTIL_CONTACTS" ->
            {
                return Intent(context, PickContactActivity::class.java)
            }

            "UTIL_SURVEY_MONKEY" ->
            {
                // paramOne is handed to the landing screen as a survey hash, with null sent as an
                // empty string.
                return Intent(context, LoginLandingActivity::class.java).putExtra("PARAM_SURVEY_HASH", deeplinkModel.paramOne ?: "")
            }

            "UTIL_WHATSAPP" ->
            {
                // Used only when buildIntent is called directly, since handleDeeplink routes
                // UTIL_WHATSAPP through AppUtils. The message is paramOne and the phone is
                // paramTwo.
                val message = deeplinkModel.paramOne ?: ""
                // URLEncoder encodes the message with form rules: "hi there" becomes "hi+there".
                // The phone number is appended without encoding.
                val url = "https://api.whatsapp.com/send?phone=" + (deeplinkModel.paramTwo ?: "") + "&text=" + URLEncoder.encode(message, "UTF-8")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                return intent
            }

            "SCREEN_CHAMPIONS" ->
            {
                return Intent(context, CounsellingActivity::class.java)
            }

            // open the link outside the app, in the given package when it is installed
            "UTIL_BROWSER", "UTIL_APP_LINK" ->
            {
                if(TextUtils.isEmpty(deeplinkModel.paramOne))
                {
                    return Intent(context, LoginLandingActivity::class.java)
                }
                // The non-null assertion is reached only after the emptiness check. Substitution
                // writes back into the model before the URI is parsed.
                if(deeplinkModel.paramOne!!.indexOf("{hash}") > -1 && !TextUtils.isEmpty(deeplinkHash))
                {
                    deeplinkModel.paramOne = deeplinkModel.paramOne!!.replace("{hash}", deeplinkHash)
                }
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(deeplinkModel.paramOne)
                // paramTwo names a package to handle the link, and it is pinned only when that
                // package is installed. Otherwise the system chooses the handler.
                if(!TextUtils.isEmpty(deeplinkModel.paramTwo))
                {
                    if(CommonUtils.isPackageInstalled(deeplinkModel.paramTwo, context.packageManager))
                    {
                        intent.setPackage(deeplinkModel.paramTwo)
                    }
                }
                showOnHoldModal(context, deeplinkModel)
                return intent
            }

            "SCREEN_ENQUIRY" ->
            {
                // The enquiry id extra is added only for a non-empty paramOne. Without it the list
                // opens with no particular enquiry.
                return Intent(context, EnquiriesActivity::class.java).apply {
                    deeplinkModel.paramOne?.let {
                        if (it.isNotEmpty()) {
                            putExtra("PARAM_ENQUIRY_ID", deeplinkModel.paramOne)
                        }
                    }
                }
            }

            "CREATE_ENQUIRY" ->
            {
                return Intent(context, AddEnquiryActivity::class.java)
            }

            "COURSE_DETAILS" ->
            {
                // All five COURSE_ branches parse paramOne as the course id and pass paramTwo as
                // the name. They differ only in the PARAM_TAB string resource that picks the
                // opening tab, which this branch omits.
                val courseId = deeplinkModel.paramOne?.toInt()
                return Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", courseId)
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                }
            }

            "COURSE_LIVE_CLASSES" ->
            {
                val courseId = deeplinkModel.paramOne?.toInt()
                return Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", courseId)
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(co.alicia.rnbfj.R.string.view_pager_batch_details_live))
                }
            }

            "COURSE_STUDENTS" ->
            {
                val courseId = deeplinkModel.paramOne?.toInt()
                return Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", courseId)
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(co.alicia.rnbfj.R.string.view_pager_batch_details_students))
                }
            }

            "COURSE_CONTENT" ->
            {
                val courseId = deeplinkModel.paramOne?.toInt()
                return Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", courseId)
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(co.alicia.rnbfj.R.string.view_pager_batch_details_content))
                }
            }

            "COURSE_UPDATES" ->
            {
                val courseId = deeplinkModel.paramOne?.toInt()
                return Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", courseId)
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(co.alicia.rnbfj.R.string.view_pager_batch_details_updates))
                }
            }

            "COURSE_ANNOUNCEMENTS" ->
            {
                val courseId = deeplinkModel.paramOne?.toInt()
                return Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", courseId)
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(co.alicia.rnbfj.R.string.view_pager_batch_details_announcements))
                }
            }

            "CONTENT_DETAILS" ->
            {
                // paramOne is the folder id and paramTwo the course id, both parsed as integers.
                // PARAM_AMOUNT is always -1 for this link.
                return Intent(context, ContentActivity::class.java)
                        .putExtra("PARAM_FOLDER_ID", deeplinkModel.paramOne?.toInt())
                        .putExtra("PARAM_COURSE_ID", deeplinkModel.paramTwo?.toInt())
                        .putExtra("PARAM_AMOUNT", -1)
            }

            "UTIL_PHONE" ->
            {
                // An empty number falls back before getDialIntent is called, which makes the
                // non-null assertion below hold.
                if(TextUtils.isEmpty(deeplinkModel.paramOne))
                {
                    return Intent(context, LoginLandingActivity::class.java)
                }
                val intent = getDialIntent(deeplinkModel.paramOne!!)
                // resolveActivity returns null when no installed app can dial. That case, like a
                // null intent, falls back to the login landing screen.
                return if(intent?.resolveActivity(context.packageManager) != null)
                    intent
                else
                    Intent(context, LoginLandingActivity::class.java)
            }

            "USER_PROFILE" ->
            {
                return if(TextUtils.isEmpty(deeplinkModel.paramOne))
                    Intent(context, LoginLandingActivity::class.java)
                else
                    Intent(context, UserProfileActivity::class.java).apply {
                        // The user id stays a string extra, and the tab name is added only when
                        // paramTwo is non-empty.
                        putExtra("EXTRA_USER_ID", deeplinkModel.paramOne)
                        if(!TextUtils.isEmpty(deeplinkModel.paramTwo))
                        {
                            putExtra("EXTRA_TAB_NAME", deeplinkModel.paramTwo)
                        }
                    }
            }

            "CREATE_NOTIFICATIONS" ->
            {
                return Intent(context, CreateNotificationsActivity::class.java).apply {
                    putExtra("PARAM_NOTIFICATION_TITLE_TEXT", deeplinkModel.paramOne)
                    putExtra("PARAM_NOTIFICATION_DETAIL_TEXT", deeplinkModel.paramTwo)
                }
            }

            "UTIL_GAME_WEBVIEW" ->
            {
                return if (TextUtils.isEmpty(deeplinkModel.paramOne))
                    Intent(context, LoginLandingActivity::class.java)
                else
                    Intent(context, GameZopWebViewActivity::class.java).apply {
                        putExtra("EXT_GAME_URL", deeplinkModel.paramOne)
                    }
            }

            "UTIL_FULL_SCREEN" ->
            {
                // The whole model is serialized to JSON with Gson, so the full-screen activity
                // receives every field as one string extra.
                return Intent(context, FullScreenActivity::class.java).putExtra("PARAM_DEEP_LINK", Gson().toJson(deeplinkModel))

            }

            "ASSIGNMENT_DETAILS" ->
            {
                // Requires all three parameters: homework id and batch id are parsed as integers,
                // and the batch code stays a string. If any one is empty, the link falls back.
                return if (TextUtils.isEmpty(deeplinkModel.paramOne) || TextUtils.isEmpty(deeplinkModel.paramTwo) || TextUtils.isEmpty(deeplinkModel.paramThree))
                    Intent(context, LoginLandingActivity::class.java)
                else
                    Intent(context, HomeworkDetailActivity::class.java).apply {
                        putExtra("PARAM_HOMEWORK_ID", deeplinkModel.paramOne?.toInt())
                        putExtra("PARAM_BATCH_ID", deeplinkModel.paramTwo?.toInt())
                        putExtra("PARAM_BATCH_CODE", deeplinkModel.paramThree)
                    }
            }

            "ASSIGNMENT_STATUS" ->
            {
                // All three parameters must be present for both roles. A tutor gets the
                // per-student submission view, which uses paramThree as the student homework id.
                // Any other role gets the student's own homework detail, which does not send
                // paramThree.
                return if (TextUtils.isEmpty(deeplinkModel.paramOne) || TextUtils.isEmpty(deeplinkModel.paramTwo) || TextUtils.isEmpty(deeplinkModel.paramThree))
                    Intent(context, LoginLandingActivity::class.java)
                else {
                    if (getCurrentUserType(context) == Analytics.UserRole.TUTOR.value) {
                        Intent(context, StudentHwActivity::class.java).apply {
                            putExtra("PARAM_HW_ID", deeplinkModel.paramOne?.toInt())
                            putExtra("PARAM_BATCH_ID", deeplinkModel.paramTwo?.toInt())
                            putExtra("PARAM_STUDENT_HW_ID", deeplinkModel.paramThree?.toInt())
                        }
                    } else {
                        Intent(context, StudentHomeworkDetailActivity::class.java).apply {
                            putExtra("PARAM_HOMEWORK_ID", deeplinkModel.paramOne?.toInt())
                            putExtra("PARAM_BATCH_ID", deeplinkModel.paramTwo?.toInt())
                        }
                    }
                }
            }

            "UTIL_STORE" ->
            {
                // paramOne is the package id of the store listing, and null gives an empty id.
                val uri = "market://details?id=" + (deeplinkModel.paramOne ?: "")
                return Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            }

            "UTIL_LOGIN_REGISTRATION" ->
            {
                // The login sheet receives the whole model under DEEPLINK_MODEL and reads its
                // parameters from it.
                return Intent(context, LoginBottomSheetActivity::class.java).apply {
                    putExtra("DEEPLINK_MODEL", deeplinkModel)
                }
            }

            "UTIL_BOTTOMSHEET" ->
            {
                // paramOne must be non-empty. The sheet itself reads the model passed under
                // DEEPLINK_MODEL, the same key showOnHoldModal uses.
                return if(TextUtils.isEmpty(deeplinkModel.paramOne))
                    Intent(context, LoginLandingActivity::class.java)
                else
                    Intent(context, BottomSheetBaseActivity::class.java).apply {
                        putExtra("DEEPLINK_MODEL", deeplinkModel)
                    }
            }

            "UTIL_APP_LAUNCH" ->
            {
                // NEW_TASK with CLEAR_TASK finishes every activity in the existing task, so the
                // splash screen restarts the app as the root.
                return Intent(context, KSplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }

            "SCREEN_STORE_LISTING" ->
            {
                // The query parameter, category id and category name come from paramOne through
                // paramThree. COURSE_LIST below passes only a category id, taken from paramOne.
                return Intent(context, CourseListingActivity::class.java).putExtra("PARAM_QUERY_PARAM", deeplinkModel.paramOne)
                        .putExtra("PARAM_TAB_CATEGORY_ID", deeplinkModel.paramTwo)
                        .putExtra("PARAM_TAB_CATEGORY_NAME", deeplinkModel.paramThree)
            }

            "COURSE_LIST" ->
            {
                return Intent(context, CourseListingActivity::class.java).putExtra("PARAM_TAB_CATEGORY_ID", deeplinkModel.paramOne)
            }
            "SCREEN_CATEGORY" ->
            {
                return Intent(context, CategoryActivity::class.java)
            }

            "SCREEN_BATCH_RESOURCES" ->
            {
                return Intent(context, LoginLandingActivity::class.java)
            }
            else -> return Intent(context, LoginLandingActivity::class.java)
        }
    }
}
