package app.login.signup

import androidx.lifecycle.ViewModel

/** The login fragment's view model; the login itself is made by the host activity. */
class LoginViewModel : ViewModel()
