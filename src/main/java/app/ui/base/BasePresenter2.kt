package app.ui.base

import android.os.Bundle
import co.classplus.app.data.model.base.UserBaseModel
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.network.retrofit.RetrofitException

/** What the screens ask of the session view model (BaseViewModel). */
interface BasePresenter2 {
    fun getEmail(): String
    fun getUserModel(): UserBaseModel
    fun isSessionValid(): Boolean
    fun isStudent(): Boolean
    fun isTutor(): Boolean
    fun isParent(): Boolean
    fun isGuest(): Boolean
    fun hasValidStudentId(): Boolean
    fun getSelectedStudentId(): Int
    fun getOrgId(): Int
    fun getTutorId(): Int
    fun getUserType(): Int
    fun getMobile(): String
    fun subscribeBlockedPackages()
    fun subscribeSocketEvents()
    fun isFeatureEnabled(feature: String?): Boolean
    fun getToolbarDeeplink(): DeeplinkModel?
    fun fetchFeeSettings(feeId: Int)
    fun getFeeId(): Int
    fun getTaxRate(): Float
    fun getOrganizationDetails(): OrganizationDetails?
    fun getOrgDetailsInfo(): OrganizationDetails?
    fun fetchOrgDetails()
    fun saveSessionValue(key: String?, value: String?)
    fun isFacultyOrg(): Boolean
    fun isPremium(): Boolean
    fun refreshPushToken(orgCode: String?)
    fun getHelpVideos(): ArrayList<HelpVideoData>
    fun getUnreadCount(): Int
    fun isPackageAllowed(packageName: String?): Boolean
    fun setFeatureAvailable(available: Boolean)
    fun selectDefaultChild(): Boolean
    fun logout(showMessage: Boolean)
    fun onRetryComplete(bundle: Bundle?, tag: String?)
    fun getPermissions(vararg permissions: String): Array<w.a.c>
    fun createLead(instalmentId: Int?)
    fun handleError(e: RetrofitException?, data: Bundle?, tag: String?)
}
