/*
 * Login helpers shared by the login screens and the launcher: the home screen for a role, the
 * activity's BaseViewModel, the text of a failed call, saving a login reply, and the OTP login
 * call. loginWithOtp builds the request body and, on success, saves the reply with saveLoginReply.
 * It then opens the home screen from homeIntent in a cleared task.
 */
package co.classplus.app.ui.common.loginV2

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.deeplink.Analytics
import app.ui.base.BaseViewModel
import app.ui.common.helpers.isEmailValid
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.login_signup_otp.GuestLoginDetails
import co.classplus.app.data.model.login_signup_otp.ParentLoginDetails
import co.classplus.app.data.model.login_signup_otp.StudentLoginDetails
import co.classplus.app.data.model.login_signup_otp.TutorLoginDetails
import co.classplus.app.data.model.login_signup_otp.UserLoginDetails
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

/** The home screen for a session's role: tutors and guests share the tutor home. */
fun homeIntent(context: Context, role: Int): Intent = Intent(context, when (role) {
    // Only STUDENT and PARENT have their own home screens. Any other value, including an unknown
    // one, goes to HomeActivity.
    Analytics.UserRole.STUDENT.value -> StudentHomeActivity::class.java
    Analytics.UserRole.PARENT.value -> ParentHomeActivity::class.java
    else -> HomeActivity::class.java
})

/**
 * Scoped to the activity through ViewModelProvider, so repeated calls from one activity get the
 * same instance.
 */
fun AppCompatActivity.baseViewModel(): BaseViewModel =
    ViewModelProvider(this, (application as ClassplusApplication).component().viewModelFactory()).get(BaseViewModel::class.java)

/** The server's message of a failed call, or a generic one. */
fun Context.errorText(error: Throwable): String =
    (error as? RetrofitException)?.getErrorMessage() ?: getString(R.string.some_error)

/** Saves the "data" of a login (or guest login) reply by the user's type and returns that type. */
fun BaseViewModel.saveLoginReply(data: JsonObject): Int {
    // The reply is parsed twice: first into the common details, then into the role's own type from
    // the same JSON.
    val gson = Gson()
    val details = gson.fromJson(data, UserLoginDetails::class.java)
    saveUserLogin(details)
    saveLoginTokens(details)
    val role = details.getUser().getType()
    // A role matching none of the four saves only the common parts, but it is still returned for
    // homeIntent.
    when (role) {
        Analytics.UserRole.STUDENT.value -> saveStudentLogin(gson.fromJson(data, StudentLoginDetails::class.java))
        Analytics.UserRole.TUTOR.value -> saveTutorLogin(gson.fromJson(data, TutorLoginDetails::class.java))
        Analytics.UserRole.PARENT.value -> saveParentLogin(gson.fromJson(data, ParentLoginDetails::class.java))
        Analytics.UserRole.GUEST.value -> saveGuestLogin(gson.fromJson(data, GuestLoginDetails::class.java))
    }
    return role
}

/** Logs in with a verified OTP, saves the session and opens the role's home screen in a new task. */
fun AppCompatActivity.loginWithOtp(credentials: String, otpToken: String, sessionId: Long, disposables: CompositeDisposable) {
    val component = (application as ClassplusApplication).component()
    val dataManager = component.dataManager()
    val body = JsonObject().apply {
        // The key depends on the credentials: "email" when they pass isEmailValid, "mobile"
        // otherwise.
        addProperty(if (credentials.isEmailValid()) "email" else "mobile", credentials)
        addProperty("otpToken", otpToken)
        addProperty("sessionId", sessionId)
        addProperty("orgId", dataManager.getOrgId())
    }
    // The caller owns disposables, so disposing them in its onDestroy drops a pending login reply.
    disposables.add(dataManager.getApi().login(body)
        .subscribeOn(component.schedulerProvider().io())
        .observeOn(component.schedulerProvider().ui())
        .subscribe({
            // The session is saved before the home screen starts, so that screen finds a valid
            // login.
            val role = baseViewModel().saveLoginReply(it.getData())
            dataManager.setLoginMobile(credentials)
            // NEW_TASK with CLEAR_TASK removes the login screens from the back stack, so Back from
            // home does not return to them.
            startActivity(homeIntent(this, role).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }, {
            // On failure nothing is saved and the calling screen stays open for another try.
            Toast.makeText(this, errorText(it), Toast.LENGTH_SHORT).show()
        }))
}
