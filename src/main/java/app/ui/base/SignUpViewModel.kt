package app.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import com.google.gson.Gson

class SignUpViewModel(application: Application) : AndroidViewModel(application) {

    /** The org's student count from the saved org details, or null when unknown. */
    fun getStudentCount(): String? {
        val json = (getApplication<ClassplusApplication>()).component().dataManager().getOrgDetailsJson() ?: return null
        return Gson().fromJson(json, OrganizationDetails::class.java)?.getStudentCount()
    }
}
