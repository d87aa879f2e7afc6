/*
 * Sits between the screens and the stored session in DataManager: it reads login, role and org
 * state, saves login replies, and runs network calls whose results go back to the screen as
 * ViewAction objects. Every outcome goes out through publishAction into one LiveData, so a screen
 * observes getActionLiveData and reacts to loading, message, error, retry-free result and logout
 * actions. Rx calls run on the io scheduler, switch to the ui scheduler, and are tracked in the
 * injected CompositeDisposable, which onCleared disposes. An HTTP 401 with an expired token goes
 * through handleError to fetchAuthToken, which stores a fresh token and replays the failed call by
 * its tag through retryRequest, or logs the user out if the refresh fails. Push topics, the chat
 * and CRM SDK tokens and the server device token are set up together by registerDeviceToken and
 * torn down by logoutUser.
 */
package app.ui.base

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.AuthTokenModel
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.chatV2.events.GlobalSocketEvent
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.login_signup_otp.GuestLoginDetails
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse
import co.classplus.app.data.model.payments.settings.FeeSettingsModel
import co.classplus.app.data.network.retrofit.RetrofitException
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import app.deeplink.Analytics
import app.deeplink.AppLogger
import app.deeplink.CleverTapManager
import app.deeplink.CommonUtils
import app.ui.common.helpers.isYesValue
import java.net.HttpURLConnection
import javax.inject.Inject

class BaseViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val application: Application,
    private val firebaseMessaging: FirebaseMessaging,
    private val compositeDisposable: CompositeDisposable,
    private val cleverTapManager: CleverTapManager
) : ViewModel(), BasePresenter2 {

    /**
     * Single outlet for all one-shot UI events; only the latest value is kept, so a screen that is
     * not active when several actions are set sees only the last one once it becomes active.
     */
    private val actionLiveData = MutableLiveData<ViewActions.ViewAction>()

    /**
     * Retry tags: handleError passes one of these through fetchAuthToken to retryRequest, which
     * matches on them to replay the call that got the expired-token error.
     */
    private val feeSettingsKey = "API_FEE_SETTINGS"
    private val orgDetailsKey = "API_ORG_DETAILS"

    override fun getEmail(): String {
        return dataManager.getEmail()
    }

    fun isFlagSet(flag: String?): Boolean {
        return dataManager.isCapabilityAvailable(flag)
    }

    /**
     * Built fresh from stored values on each call, so edits to the returned object are not saved
     * back.
     */
    override fun getUserModel(): UserBaseModel {
        val user = UserBaseModel()
        user.id = dataManager.getUserId()
        user.name = dataManager.getUserName()
        user.email = dataManager.getEmail()
        user.mobile = dataManager.getMobile()
        user.type = dataManager.getUserRole()
        return user
    }

    fun showToast(text: String?) {
        publishAction(ViewActions.ViewAction.ToastAction(text))
    }


    /**
     * Leaves the org topic, the global topic and the role topics for every role, not just the
     * current one, so it works even after the role has been cleared; the white-label topics are
     * left only for an org code other than "clp".
     */
    fun unsubscribeTopics(orgCode: String?) {
        firebaseMessaging.unsubscribeFromTopic(orgCode)
        firebaseMessaging.unsubscribeFromTopic("classplus_all")
        if (orgCode != "clp") {
            firebaseMessaging.unsubscribeFromTopic("wl_all")
            firebaseMessaging.unsubscribeFromTopic("wl_tutors")
            firebaseMessaging.unsubscribeFromTopic("wl_students")
            firebaseMessaging.unsubscribeFromTopic("wl_parents")
        }
        firebaseMessaging.unsubscribeFromTopic("tutors")
        firebaseMessaging.unsubscribeFromTopic("students")
        firebaseMessaging.unsubscribeFromTopic("parents")
        // Org-scoped topics follow the pattern orgCode + suffix, so orgCode "abc" leaves
        // "abc_tutors", "abc_students" and "abc_parents", matching what registerDeviceToken
        // subscribes.
        firebaseMessaging.unsubscribeFromTopic(orgCode + "_tutors")
        firebaseMessaging.unsubscribeFromTopic(orgCode + "_students")
        firebaseMessaging.unsubscribeFromTopic(orgCode + "_parents")
    }

    override fun isSessionValid(): Boolean {
        return dataManager.isLoggedIn
    }

    override fun isStudent(): Boolean {
        return dataManager.userRole == Analytics.UserRole.STUDENT.value
    }

    override fun isTutor(): Boolean {
        return dataManager.userRole == Analytics.UserRole.TUTOR.value
    }

    override fun hasValidStudentId(): Boolean {
        // True only when the stored registration flag counts as a yes value under isYesValue.
        return dataManager.isSuccessfullyRegistered.isYesValue()
    }

    override fun getSelectedStudentId(): Int {
        return dataManager.selectedStudentId
    }

    override fun getOrgId(): Int {
        return dataManager.orgId
    }

    /**
     * Errors are swallowed by the empty handler, so a failed call leaves the screen with no action
     * at all.
     */
    override fun subscribeBlockedPackages() {
        val disposable = dataManager.getBlockedPackages(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ it ->
                val blockedPackages = it.getData().getBlockedPackages()
                // An empty list publishes nothing, so the screen only hears about blocked packages
                // when there is at least one.
                if (blockedPackages.isNotEmpty())
                    publishAction(ViewActions.ViewAction.BlockedPackagesAction(blockedPackages))
            }) { }
        compositeDisposable.add(disposable)
    }

    override fun getTutorId(): Int {
        return dataManager.tutorId
    }

    override fun isFeatureEnabled(feature: String?): Boolean {
        return dataManager.isFeatureEnabled(feature)
    }

    /**
     * Overwrites the analytics profile with placeholder values instead of deleting it, and clears
     * the push id there; it must run while the user role is still stored, since isTutor, isStudent
     * and isParent pick which role id key gets reset.
     */
    fun clearCleverTapSession() {

        try {
            if(cleverTapManager.getCleverTapApi(application) != null) {
                val hashMap = HashMap<String, Any>()
                hashMap["Name"] = "Unidentified User"
                hashMap["Email"] = "null@null.com"
                hashMap["Identity"] = "-1"
                hashMap["Phone"] = "-1"
                hashMap["Photo"] = "-1"
                hashMap["Org Code"] = "-1"
                hashMap["Org Id"] = "-1"
                hashMap["User Id"] = "-1"
                hashMap["User Type"] = "-1"
                if (isTutor()) {
                    hashMap["Tutor Id"] = "-1"
                    hashMap["isTutorPremium"] = "-1"
                } else if (isStudent()) {
                    hashMap["Student Id"] = "-1"
                } else if (isParent()) {
                    hashMap["Parent Id"] = "-1"
                }
                // The API object is looked up again on each call rather than kept in a local.
                cleverTapManager.getCleverTapApi(application).pushProfile(hashMap)
                cleverTapManager.getCleverTapApi(application).pushFcmRegistrationId("-1", true)
            }
        }catch (e: Exception){
            AppLogger.error("ERROR : Clevertap Session Clear")
            CommonUtils.handleException(e)
        }
    }

    fun getActionLiveData(): LiveData<ViewActions.ViewAction> {
        return actionLiveData
    }

    fun getApplication(): Application {
        return application
    }

    override fun isParent(): Boolean {
        return dataManager.userRole == Analytics.UserRole.PARENT.value
    }

    fun getCompositeDisposable(): CompositeDisposable {
        return compositeDisposable
    }

    fun getOrgCode(): String {
        return application.getString(R.string.classplus_org_code)
    }

    /**
     * Relays only GlobalSocketEvent items from the app-wide socket bus; every other event type on
     * the bus is dropped here.
     */
    override fun subscribeSocketEvents() {
        val disposable = ((application as ClassplusApplication).getSocketEventBus()).toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it is GlobalSocketEvent)
                    publishAction(ViewActions.ViewAction.SocketAction(it))
            }
        compositeDisposable.add(disposable)
    }

    /**
     * Parsed with toInt, so a resource string that is not a plain integer throws
     * NumberFormatException.
     */
    fun getOrgIdFromResources(): Int {
        return application.getString(R.string.classplus_org_id).toInt()
    }

    /**
     * Returns the deeplink of the first toolbar item only; no stored org details, a null list or
     * an empty list all give null.
     */
    override fun getToolbarDeeplink(): DeeplinkModel? {
        val details = getOrganizationDetails()
        return if (details != null && details.getToolbarItems() != null && details.getToolbarItems().size > 0) {
            details.getToolbarItems()[0].deeplink
        } else {
            null
        }
    }

    /**
     * Body for the token refresh call, e.g. {"refreshToken": "<stored token>", "orgId": 123},
     * where orgId comes from the app resources, not from the stored session.
     */
    fun createRefreshTokenRequest(): JsonObject {


        val token = dataManager.getRefreshToken()
        val params = JsonObject()
        params.addProperty(
            "refreshToken",
            token
        )
        params.addProperty("orgId", getOrgIdFromResources())
        return params
    }

    /**
     * A feeId of -1 is sent as null, so the server picks the default settings; the same feeId, -1
     * included, is stored as the caretaker tutor id, which getFeeId and getTaxRate read back
     * later.
     */
    override fun fetchFeeSettings(feeId: Int) {

        publishAction(ViewActions.ViewAction.LoadingAction(true))

        val disposable = dataManager.getFeeSettings(dataManager.getAccessToken(), if(feeId == -1) null else feeId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                val feeSettings = it.getFeeSettings()
                // Caches the tax rate so getTaxRate stops triggering this fetch once a rate other
                // than -1 has been stored.
                dataManager.setTaxRate(feeSettings.getTax())
                dataManager.setCaretakerTutorId(feeId)
                // Loading is turned off before the result is published, so a screen that is active
                // sees the spinner stop and then gets the settings.
                publishAction(ViewActions.ViewAction.LoadingAction(false))
                publishAction(ViewActions.ViewAction.FeeSettingsAction(it))
            }, {
                publishAction(ViewActions.ViewAction.LoadingAction(false))
                publishAction(ViewActions.ViewAction.MessageAction("Error fetching tax settings !!\nTry again."))
                publishAction(ViewActions.ViewAction.FeeSettingsFailedAction())

                // The bundle carries feeId so retryRequest can call this method again with the
                // same id after a token refresh.
                val data = Bundle()
                data.putInt("CARETAKER_TUTOR_ID", feeId)
                // A reply without its fee settings fails above with no RetrofitException: handleError
                // then gets null and shows the default error.
                handleError(it as? RetrofitException, data, feeSettingsKey)
            })
        compositeDisposable.add(disposable)
    }

    override fun isGuest(): Boolean {
        return dataManager.userRole == Analytics.UserRole.GUEST.value
    }

    fun getSchedulerProvider(): SchedulerProvider {
        return schedulerProvider
    }

    /**
     * Parses the stored JSON on every call; null or an empty string gives null, and the JSON is
     * written by saveUserLogin and saveOrganizationDetails.
     */
    override fun getOrganizationDetails(): OrganizationDetails? {
        val orgDetails = dataManager.getOrgDetailsJson()
        return if (orgDetails != null && orgDetails != "") Gson().fromJson(
            orgDetails,
            object : TypeToken<OrganizationDetails>() {}.type
        ) else null
    }

    override fun saveSessionValue(key: String?, value: String?) {
        dataManager.putValue(key, value)
    }

    /**
     * Any lookup failure, such as an unknown resource id, yields an empty string instead of an
     * exception.
     */
    fun getString(resourceId: Int): String {
        return try {
            application.getString(resourceId)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Reads the children list that saveParentLogin stores, so it only sees children saved by the
     * latest parent login.
     */
    fun hasStudentWithId(studentId: Int): Boolean {
        val students = Gson().fromJson(
            dataManager.getChildrenJson(),
            object : TypeToken<ArrayList<StudentBaseModel>>() {}.type
        ) as ArrayList<StudentBaseModel>
        for (student in students) {
            if (student.getStudentId() == studentId) return true
        }

        return false
    }

    /**
     * -1 means no rate is cached: this starts fetchFeeSettings for the stored caretaker tutor id
     * and returns -1 at once, and the real rate only arrives later through FeeSettingsAction.
     */
    override fun getTaxRate(): Float {
        return if (dataManager.getTaxRate() != -1F)
            dataManager.getTaxRate()
        else {
            fetchFeeSettings(dataManager.getCaretakerTutorId())
            -1F
        }
    }

    override fun isFacultyOrg(): Boolean {
        // Null premium type counts as not faculty; the match is exact, so "Faculty" would not
        // match.
        return dataManager.getPremiumType()?.contentEquals("faculty")?: false
    }

    override fun getOrgDetailsInfo(): OrganizationDetails? {
        return getOrganizationDetails()
    }

    /**
     * Does nothing for a null org code. The first block runs once per install: it clears any
     * stored token and marks the reset as done, which forces a new registration on the next step.
     */
    override fun refreshPushToken(orgCode: String?) {
        if (orgCode != null) {
            if (!dataManager.isDeviceTokenReset()) {
                dataManager.setDeviceToken(null)
                dataManager.setDeviceTokenRegistered(false)
                dataManager.setDeviceTokenReset(true)
            }
            // Registers only for logged-in users whose token is not yet registered; once
            // registerDeviceToken's server call succeeds the flag is true and later calls skip
            // this branch.
            if (!dataManager.isDeviceTokenRegistered() && dataManager.getLoginMode() == Analytics.LoginState.MODE_LOGGED_IN.type) {
                dataManager.setDeviceToken(null)
                dataManager.setDeviceTokenRegistered(false)
                // Fetch is async; a failed task or a null result leaves the token unregistered, so
                // the next call tries again.
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            if (task.result != null) {
                                val token = task.result!!.token

                                registerDeviceToken(orgCode, token)
                            }
                        }
                    }
            }
        }
    }

    override fun getHelpVideos(): ArrayList<HelpVideoData> {
        return dataManager.getHelpVideos()
    }

    override fun getUnreadCount(): Int {
        return dataManager.getUnreadCount()
    }

    override fun isPackageAllowed(packageName: String?): Boolean {
        return dataManager.isPackageAllowed(packageName)
    }

    /**
     * After dispose, any disposable later added to the same CompositeDisposable is disposed at
     * once, so calls started after clearing never deliver results.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    override fun getFeeId(): Int {
        return dataManager.getCaretakerTutorId()
    }

    override fun setFeatureAvailable(available: Boolean) {
        dataManager.setFeatureAvailable(available)
    }

    /**
     * Only parents qualify. Returns true whenever there is at least one stored child, and picks
     * the first child only when none is selected yet (-1); an existing choice is kept.
     */
    override fun selectDefaultChild(): Boolean {
        if (!isParent()) return false
        val children = Gson().fromJson(
            dataManager.getChildrenJson(),
            object : TypeToken<ArrayList<StudentBaseModel?>?>() {}.type
        ) as ArrayList<StudentBaseModel>?
        if (children != null && children.size > 0) {
            if (dataManager.getSelectedChildId() == -1)
                dataManager.setSelectedChildId(children[0].getStudentId())
            return true
        }
        return false
    }

    /**
     * An empty or null token does nothing. Otherwise it leaves the unregistered topics, joins the
     * org, global and role topics, passes the token to the chat, CRM and support SDKs, and sends
     * it to the server.
     */
    fun registerDeviceToken(orgCode: String?, token: String?) {
        if (!TextUtils.isEmpty(token)) {
            firebaseMessaging.unsubscribeFromTopic(orgCode + "_unregistered_user")
            firebaseMessaging.unsubscribeFromTopic("unregistered_user")
            firebaseMessaging.subscribeToTopic(orgCode)
            firebaseMessaging.subscribeToTopic("classplus_all")
            if (orgCode != "clp") {
                firebaseMessaging.subscribeToTopic("wl_all")
            }
            // Example: a premium tutor with org code "abc" joins "tutors", "abc_tutors",
            // "pro_tutors", "abc_pro_tutors", and for any code other than "clp" also "wl_tutors"
            // and "wl_pro_tutors"; a non-premium tutor gets the non_pro topics instead.
            if (dataManager.userRole == Analytics.UserRole.TUTOR.value) {
                firebaseMessaging.subscribeToTopic("tutors")
                firebaseMessaging.subscribeToTopic(orgCode + "_tutors")
                if (isPremium()) {
                    firebaseMessaging.subscribeToTopic("pro_tutors")
                    firebaseMessaging.subscribeToTopic(orgCode + "_pro_tutors")
                } else {
                    firebaseMessaging.subscribeToTopic("non_pro_tutors")
                    firebaseMessaging.subscribeToTopic(orgCode + "_non_pro_tutors")
                }
                if (orgCode != "clp") {
                    firebaseMessaging.subscribeToTopic("wl_tutors")
                    if (isPremium()) {
                        firebaseMessaging.subscribeToTopic("wl_pro_tutors")
                    } else {
                        firebaseMessaging.subscribeToTopic("wl_non_pro_tutors")
                    }
                }
            } else if (dataManager.userRole == Analytics.UserRole.STUDENT.value)
            {
                firebaseMessaging.subscribeToTopic("students")
                firebaseMessaging.subscribeToTopic(orgCode + "_students")
                if (orgCode != "clp")
                    firebaseMessaging.subscribeToTopic("wl_students")
            } else if (dataManager.userRole == Analytics.UserRole.PARENT.value)
            {
                firebaseMessaging.subscribeToTopic("parents")
                firebaseMessaging.subscribeToTopic(orgCode + "_parents")
                if (orgCode != "clp")
                    firebaseMessaging.subscribeToTopic("wl_parents")
            }

            // Non-null here because the empty check above rejects null.
            Freshchat.getInstance(application).setPushRegistrationToken(token!!)
            if (cleverTapManager.getCleverTapApi(application) != null){
                cleverTapManager.getCleverTapApi(application).pushFcmRegistrationId(token, true)
            }
            IntercomPushClient().sendTokenToIntercom(application, token);
            // Only a successful server reply stores the token and sets the registered flag; a
            // failure is swallowed, so refreshPushToken will try again on a later call.
            val disposable =
                dataManager.sendDeviceToken(
                    dataManager.getAccessToken(),
                    buildDeviceParams(token, true)
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { baseResponseModel: BaseResponseModel? ->
                            dataManager.setDeviceToken(token)
                            dataManager.setDeviceTokenRegistered(true)
                        }
                    ) { }
                    this.compositeDisposable.add(disposable)
        }
    }

    /**
     * Named companion object, so screens refer to the actions as
     * BaseViewModel.ViewActions.ViewAction and switch on the sealed subclasses.
     */
    companion object ViewActions {
        /**
         * code is a plain constructor parameter, not a property, so an action carries no readable
         * code; screens tell actions apart by subclass.
         */
        sealed class ViewAction(code: Int) {
            /**
             * Its fields are never set in this class, so getTag and getBundle return null unless
             * set elsewhere.
             */
            class RetryAction protected constructor() : ViewAction(0) {
                private var retryBundle: Bundle? = null
                private var retryTag: String? = null

                fun getTag(): String? {
                    return retryTag
                }

                fun getBundle(): Bundle? {
                    return retryBundle
                }
            }

            class MessageAction(val message: String?) : ViewAction(1)
            class LogoutAction : ViewAction(2)
            class ClearAction : ViewAction(3)
            class ResetAction : ViewAction(4)
            class LoadingAction(val isLoading: Boolean) :
                ViewAction(5)

            class FeeSettingsAction(val feeSettingsModel: FeeSettingsModel) :
                ViewAction(7)

            class FeeSettingsFailedAction : ViewAction(8)
            class LeadAction(val leadResponse: CreateLeadResponse?) :
                ViewAction(9)

            /**
             * Published by handleError with a message that is always a string: the server's
             * message or a default resource string.
             */
            class ErrorAction(val message: String?) : ViewAction(-1)

            /**
             * Carries no data: the org details have already been saved by the time it is sent, so
             * screens reread them through getOrganizationDetails.
             */
            class OrgDetailsAction : ViewAction(10)

            class BlockedPackagesAction(val blockedPackages: ArrayList<String>) :
                ViewAction(11)

            class ToastAction(val text: String?) : ViewAction(12)

            class SocketAction(val socketEvent: GlobalSocketEvent) : ViewAction(13)
        }
    }

    /**
     * Always logs out from the server side too, so LogoutAction is published; only the message is
     * optional.
     */
    override fun logout(showMessage: Boolean) {
        logoutUser(showMessage, true)
    }

    fun setLoading(loading: Boolean) {
        publishAction(ViewActions.ViewAction.LoadingAction(loading))
    }

    override fun getMobile(): String {
        return dataManager.getMobile()
    }

    /**
     * On success, saved details also go into DataManager flags and help videos through
     * saveOrganizationDetails before OrgDetailsAction tells the screen to reread them.
     */
    override fun fetchOrgDetails() {

        publishAction(ViewActions.ViewAction.LoadingAction(true))

        compositeDisposable.add(
            dataManager.getOrgDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({

                    publishAction(ViewActions.ViewAction.LoadingAction(false))

                    // The response is expected to carry org details data; if that part is null,
                    // this throws inside the subscriber, and the error handler shows the default
                    // error.
                    val orgDetails = it.getOrgDetailsData()!!.getOrganizationDetails()
                    saveOrganizationDetails(orgDetails)
                    publishAction(ViewActions.ViewAction.OrgDetailsAction())

                }, {
                    publishAction(ViewActions.ViewAction.LoadingAction(false))

                    // No bundle is needed because this call takes no arguments; retryRequest
                    // replays it by tag alone.
                    handleError(it as? RetrofitException, null,
                        orgDetailsKey
                    )
                })
        )
    }

    /**
     * Example: ("tok", true) gives {"deviceType": "android", "deviceToken": "tok"}; with false
     * only deviceToken is set.
     */
    fun buildDeviceParams(
        deviceToken: String?,
        withDeviceType: Boolean
    ): JsonObject {

        val params = JsonObject()
        if (withDeviceType)
            params.addProperty("deviceType", "android")
        params.addProperty("deviceToken", deviceToken)

        return params
    }

    /**
     * Does nothing for null details. The mobile number is stored with a leading "+", so
     * "919876543210" becomes "+919876543210". Org-level flags and the org details JSON are only
     * saved when user settings and org details are present.
     */
    fun saveUserLogin(details: UserLoginDetails?) {
        details?.let {
            // Login mode is set first, so refreshPushToken treats the user as logged in even if a
            // later setter fails.
            dataManager.setLoginMode(Analytics.LoginState.MODE_LOGGED_IN)
            dataManager.setUserId(it.getUser().getId())
            dataManager.setUserName(it.getUser().getName())
            dataManager.setEmail(it.getUser().getEmail())
            dataManager.setMobile("+" + it.getUser().getMobile())
            dataManager.setImageUrl(it.getUser().getImageUrl())
            dataManager.setDob(it.getUser().getDob())
            dataManager.setBio(it.getUser().getBio())
            dataManager.setUserRole(it.getUser().getType())
            // The org block is nested inside the user settings check, so org details in a reply
            // without user settings are not saved here.
            if (it.getUserSettings() != null) {
                dataManager.setSmsSetting(it.getUserSettings().getSms())
                dataManager.setEmailSetting(it.getUserSettings().getEmails())
                dataManager.setNotificationSetting(it.getUserSettings().getNotifications())
                if (it.getOrganizationDetails() != null) {
                    dataManager.setContentStoreFeature(it.getOrganizationDetails().getIsContentStoreFeature())
                    dataManager.setStoreEnabled(it.getOrganizationDetails().getIsStoreEnabled())
                    dataManager.setGroupStudyEnabled(it.getOrganizationDetails().getIsGroupStudyEnabled())
                    dataManager.setOrgDetailsJson(Gson().toJson(it.getOrganizationDetails()))
                    dataManager.setYoutubeKey(it.getOrganizationDetails().getYoutubeKey())
                    dataManager.setWatermarkActive(it.getOrganizationDetails().getIsWatermarkActive())
                }

            }
        }
    }

    /**
     * Replays the request named by tag; a null or unknown tag does nothing. The fee settings
     * branch needs the bundle that fetchFeeSettings built, holding CARETAKER_TUTOR_ID.
     */
    fun retryRequest(bundle: Bundle?, tag: String?) {
        when (tag) {
            feeSettingsKey -> {
                fetchFeeSettings(bundle!!.getInt("CARETAKER_TUTOR_ID"))
            }
            orgDetailsKey ->{
               fetchOrgDetails()
            }
        }
    }

    /**
     * Intentionally empty hook from BasePresenter2.
     */
    override fun onRetryComplete(bundle: Bundle?, tag: String?) {}

    /**
     * Null premium type counts as not premium, and only an exact "premium" matches;
     * registerDeviceToken uses this to choose pro or non-pro topics.
     */
    override fun isPremium(): Boolean {
        val type = dataManager.getPremiumType()
        return type?.contentEquals("premium")?: false
    }

    /**
     * On the main thread the value is set at once, so observers get actions in call order; from
     * other threads it is set later on Main through viewModelScope, which is cancelled when the
     * ViewModel is cleared, so such late actions are dropped then.
     */
    fun publishAction(action: ViewActions.ViewAction) {
        if (Looper.myLooper() == Looper.getMainLooper())
            actionLiveData.value = action
        else {
            viewModelScope.launch(Dispatchers.Main) {
                actionLiveData.value = action
            }
        }
    }

    override fun getPermissions(vararg permissions: String): Array<w.a.c> {
        return CommonUtils.getPermissionEnums(*permissions);
    }

    /**
     * A null instalmentId sends an empty JSON body; the lead response may be null and is passed on
     * as is.
     */
    override fun createLead(instalmentId: Int?) {
        val body = JsonObject()
        if(instalmentId != null)
            body.addProperty("instalmentId", instalmentId)

        publishAction(ViewActions.ViewAction.LoadingAction(true))
        val disposable = dataManager.createLead(dataManager.getAccessToken(),
            body
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { createLeadResponse: CreateLeadResponse? ->
                    publishAction(ViewActions.ViewAction.LoadingAction(false))
                    publishAction(
                        ViewActions.ViewAction.LeadAction(
                            createLeadResponse
                        )
                    )
                }
            ) { throwable: Throwable ->
                publishAction(ViewActions.ViewAction.LoadingAction(false))
                // Only a RetrofitException has an error message; any other failure publishes a
                // MessageAction with a null message.
                publishAction(
                    ViewActions.ViewAction.MessageAction(
                        (throwable as? RetrofitException)?.getErrorMessage()
                    )
                )
            }
        compositeDisposable.add(disposable)

    }

    /**
     * Null (a non-Retrofit error) gives the default API error. An HTTP 401 with an expired token
     * starts a token refresh that later replays the call named by tag; other HTTP errors show the
     * server message or a generic one, and network errors show the connection error.
     */
    override fun handleError(e: RetrofitException?, data: Bundle?, tag: String?) {
        if (e == null) {
            publishAction(ViewActions.ViewAction.ErrorAction(getString(R.string.api_default_error)))
            return
        }
        when (e.getKind()) {
            RetrofitException.Kind.HTTP -> if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED && e.isTokenExpired()) {
                fetchAuthToken(data, tag)
            } else {
                if (e.getErrorMessage() != null)
                    publishAction(ViewActions.ViewAction.ErrorAction(e.getErrorMessage()))
                else
                    publishAction(ViewActions.ViewAction.ErrorAction(getString(R.string.some_error)))
            }
            RetrofitException.Kind.NETWORK ->
                publishAction(ViewActions.ViewAction.ErrorAction(getString(R.string.connection_error)))
            else ->
                publishAction(ViewActions.ViewAction.ErrorAction(getString(R.string.some_error)))
        }
    }

    /**
     * Order matters: the SDK sessions are reset while the role is still stored, then local state
     * is wiped; the login mobile is read before the clears and written back after, so it survives
     * logout.
     */
    fun logoutUser(showMessage: Boolean, logoutFromServer: Boolean) {

        if (showMessage)
            publishAction(ViewActions.ViewAction.MessageAction("You have been logged out.\nLogin again please"))
        Freshchat.resetUser(application)
        Intercom.client().logout()
        clearCleverTapSession()
        unsubscribeTopics(orgCode = getOrgCode())
        dataManager.setLoginMode(Analytics.LoginState.MODE_LOGGED_OUT)

        val mobile = dataManager.getLoginMobile()

        dataManager.clearSession()
        dataManager.clearPrefs()
        dataManager.setLoginMobile(mobile)
        // ClearAction goes out before clearData and ResetAction after it, letting a screen react
        // at both points of the wipe.
        publishAction(ViewActions.ViewAction.ClearAction())
        dataManager.clearData()
        publishAction(ViewActions.ViewAction.ResetAction())
        m.r.a.p_2.b()
        // LogoutAction is published only when logoutFromServer is true; logout always passes true.
        if (logoutFromServer) publishAction(ViewActions.ViewAction.LogoutAction())
        object : Thread() {
            override fun run() {
            }
        }.start()

    }

    /**
     * On success it stores the new token and expiry before retryRequest, so the replayed call
     * reads the new access token; any failure here logs the user out with a message.
     */
    fun fetchAuthToken(data: Bundle?, tag: String?) {
        publishAction(ViewActions.ViewAction.LoadingAction(true))
        val disposable =
            dataManager.refreshAccessToken(createRefreshTokenRequest())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: AuthTokenModel ->
                        dataManager.setAccessToken(response.getAuthToken().getToken())
                        dataManager.setTokenExpiryTime(response.getAuthToken().getTokenExpiryTime())
                        retryRequest(data, tag)
                        // Loading is turned off after the retry starts; the retried call then sets
                        // its own loading state.
                        publishAction(ViewActions.ViewAction.LoadingAction(false))
                    }) { throwable: Throwable? ->
                    publishAction(ViewActions.ViewAction.LoadingAction(false))
                    logout(true)
                }
        compositeDisposable.add(disposable)
    }

    /**
     * Null details are ignored. Also stores help videos, which saveUserLogin does not, and
     * replaces the stored org JSON read by getOrganizationDetails.
     */
    fun saveOrganizationDetails(details: OrganizationDetails?) {
        details?.let {
            dataManager.setContentStoreFeature(details.getIsContentStoreFeature())
            dataManager.setStoreEnabled(details.getIsStoreEnabled())
            dataManager.setGroupStudyEnabled(details.getIsGroupStudyEnabled())
            dataManager.setOrgDetailsJson(Gson().toJson(details))
            dataManager.setHelpVideos(details.getHelpVideos())
            dataManager.setYoutubeKey(details.getYoutubeKey())
            dataManager.setWatermarkActive(details.getIsWatermarkActive())
        }
    }

    /**
     * Access token, refresh token and expiry are saved together; handleError and fetchAuthToken
     * depend on the refresh token stored here.
     */
    fun saveLoginTokens(details: UserLoginDetails?) {
        details?.let {
            dataManager.setAccessToken(details.getToken())
            dataManager.setRefreshToken(it.getRefreshToken())
            dataManager.setTokenExpiryTime(it.getTokenExpiryTime())
        }
    }

    /**
     * Parents are stored as a JSON string; null details leave the stored values as they are.
     */
    fun saveStudentLogin(details: StudentLoginDetails?) {
        details?.let {
            dataManager.setStudentId(details.getStudentId())
            dataManager.setParentsJson(Gson().toJson(details.getParents()))
        }
    }

    override fun getUserType(): Int {
        return dataManager.getUserType()
    }

    /**
     * The upgrade model is stored as JSON even when it is null, which Gson writes as "null".
     */
    fun saveTutorLogin(details: TutorLoginDetails?) {
        details?.let {

            dataManager.setTutorId(it.getTutorId())
            dataManager.setPremiumExpiry(it.getPremiumExpiry())
            dataManager.setPremiumStatus(it.getPremiumStatus())
            dataManager.setPremiumType(it.getPremiumType())
            val gson = Gson().toJson(it.getUpgradeToProModel())
            dataManager.setUpgradeToProJson(gson)

            // Help videos and YouTube key are updated only when the reply has org details;
            // otherwise the earlier values stay.
            if (details.getOrganizationDetails() != null) {
                // put help video urls
                dataManager.setHelpVideos(details.getOrganizationDetails().getHelpVideos())
                dataManager.setYoutubeKey(details.getOrganizationDetails().getYoutubeKey())

            }
        }
    }

    /**
     * Children are saved before the selection check because hasStudentWithId reads them back from
     * storage. Example: selected 42 with new children [7, 42] keeps 42; children [7, 9] select 7;
     * no children set -1.
     */
    fun saveParentLogin(details: ParentLoginDetails?) {
        details?.let {

            dataManager.setParentId(details.getParentId())
            dataManager.setChildrenJson(Gson().toJson(details.getChildren()))
            if (details.getChildren().isNotEmpty()) {
                if (dataManager.getSelectedChildId() != -1 && hasStudentWithId(dataManager.getSelectedChildId()))
                    dataManager.setSelectedChildId(dataManager.getSelectedChildId())
                else
                    dataManager.setSelectedChildId(details.getChildren()[0].getStudentId())
            } else
                dataManager.setSelectedChildId(-1)

        }
    }

    /**
     * Saves the guest id, and help videos and YouTube key only when the reply includes org
     * details.
     */
    fun saveGuestLogin(details: GuestLoginDetails?) {
        details?.let {
            dataManager.setGuestId(it.getGuestId())
            if (details.getOrganizationDetails() != null) {
                // put help video urls
                dataManager.setHelpVideos(details.getOrganizationDetails().getHelpVideos())
                dataManager.setYoutubeKey(details.getOrganizationDetails().getYoutubeKey())
            }
        }
    }
}
