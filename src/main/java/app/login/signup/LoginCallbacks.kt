package app.login.signup

import android.view.View

/** What the login host activity calls on its login fragment. */
interface LoginCallbacks {
    fun onBackPressed()
    fun onViewCreated(view: View)
}
