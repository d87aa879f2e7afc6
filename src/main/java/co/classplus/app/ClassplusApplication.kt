package co.classplus.app

import android.app.Application
import android.content.Context
import app.data.helper.uxcam.DataManager
import app.di.AppComponent
import app.di.RxBus
import timber.log.Timber

class ClassplusApplication : Application() {

    lateinit var uxCamSingleton: DataManager
    private val eventBus = RxBus()
    private val socketEventBus = RxBus()
    private lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appContext = this
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        uxCamSingleton = DataManager()
        appComponent = AppComponent(this)
    }

    fun getEventBus(): RxBus = eventBus

    fun getSocketEventBus(): RxBus = socketEventBus

    fun component(): AppComponent = appComponent

    companion object {
        lateinit var appContext: Context
    }
}
