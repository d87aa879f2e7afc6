package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.DataManager
import app.deeplink.CleverTapManager
import app.deeplink.rx.SchedulerProvider
import app.login.signup.LoginViewModel
import app.ui.base.BaseFragment
import app.ui.base.BaseViewModel
import app.ui.batchlist.BatchListViewModel
import co.classplus.app.ClassplusApplication
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** The app's object graph, built by hand. */
class AppComponent(private val application: ClassplusApplication) {

    private val dataManager = DataManager(application)
    private val schedulerProvider = SchedulerProvider()
    private val firebaseMessaging = FirebaseMessaging.getInstance()

    private val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            BaseViewModel::class.java -> BaseViewModel(dataManager, schedulerProvider, application, firebaseMessaging,
                CompositeDisposable(), CleverTapManager())
            BatchListViewModel::class.java -> BatchListViewModel(dataManager, schedulerProvider)
            LoginViewModel::class.java -> LoginViewModel()
            else -> throw IllegalArgumentException("Unknown view model $modelClass")
        } as T
    }

    fun dataManager(): DataManager = dataManager

    fun schedulerProvider(): SchedulerProvider = schedulerProvider

    fun viewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    fun rxBus(): Observable<Any> = application.getEventBus().toObservable()

    fun inject(fragment: BaseFragment) {
        fragment.viewModelFactory = viewModelFactory
    }
}
