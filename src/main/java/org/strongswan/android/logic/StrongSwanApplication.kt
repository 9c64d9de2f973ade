package org.strongswan.android.logic

import android.app.Application
import com.ex.sputnikvpn.di.AppComponent
import com.ex.sputnikvpn.di.AppModule
import com.ex.sputnikvpn.di.DaggerAppComponent

/**
 * The app's start: builds the object graph that the activity, the fragments and the view model
 * inject from.
 */
class StrongSwanApplication : Application() {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }
}
