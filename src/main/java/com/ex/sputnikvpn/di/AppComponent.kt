/*
 * Dagger component built from four modules; its @Singleton scope lets the @Singleton providers
 * hand out one instance per component. Each inject overload fills the @Inject fields of one
 * screen, the activity or the shared view model. Each of these must call it before using those
 * fields.
 */
package com.ex.sputnikvpn.di

import com.ex.sputnikvpn.models.Credentials
import com.ex.sputnikvpn.models.SharedViewModel
import com.ex.sputnikvpn.ui.MainActivity
import com.ex.sputnikvpn.ui.connected.ConnectedFragment
import com.ex.sputnikvpn.ui.connecting.ConnectingFragment
import com.ex.sputnikvpn.ui.countries.CountriesFragment
import com.ex.sputnikvpn.ui.home.HomeFragment
import com.ex.sputnikvpn.ui.premium.PremiumFragment
import com.ex.sputnikvpn.ui.splash.SplashFragment
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, NetworkService::class,
    Credentials::class, PreferencesService::class]
)
interface AppComponent {
    fun inject(splashFragment: SplashFragment)
    fun inject(mainActivity: MainActivity)
    fun inject(countriesFragment: CountriesFragment)
    fun inject(connectingFragment: ConnectingFragment)
    fun inject(sharedViewModel: SharedViewModel)
    fun inject(connectedFragment: ConnectedFragment)
    fun inject(homeFragment: HomeFragment)
    fun inject(premiumFragment: PremiumFragment)
}
