/*
 * Holds the app's shared state as LiveData and drives the sign-in, server-list and VPN-profile
 * flow against the backend API. A server fetch with the stored token comes first. An unsuccessful
 * response leads to registration, or to login when registration returns 409, and either success
 * stores the token, requests the postback interval and fetches servers again. Setting
 * selectedServer builds a new IKEv2-EAP profile through an observer, and repeated CONNECTING
 * states switch to another server and reconnect. Network work runs on the IO scheduler, results
 * are written on the main thread, and every subscription is disposed when the model is cleared.
 */
package com.ex.sputnikvpn.models

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.SkuDetails
import com.ex.sputnikvpn.R
import com.ex.sputnikvpn.di.PreferencesService
import com.ex.sputnikvpn.di.VpnManager
import com.ex.sputnikvpn.models.servers.Servers
import com.ex.sputnikvpn.models.servers.ServersItem
import com.ex.sputnikvpn.models.token.JwtPayload
import com.ex.sputnikvpn.network.VpnApi

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.SortedSet
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.strongswan.android.data.VpnProfile
import org.strongswan.android.data.VpnType
import org.strongswan.android.logic.StrongSwanApplication
import org.strongswan.android.logic.VpnStateService

/**
 * The Application must be a StrongSwanApplication, because init casts it to reach the component
 * that injects vpnManager.
 */
class SharedViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var vpnManager: VpnManager

    /**
     * Built on first use, so no API client exists until a request is made.
     */
    private val vpnApi: VpnApi by lazy {
        VpnApi.create()
    }

    /**
     * Must hold the user's credentials before register() or authorize() run, since its value is
     * passed to the API as it stands.
     */
    var credentials = MutableLiveData<Credentials>()
    var preferencesService = MutableLiveData<PreferencesService>()
    /**
     * Set by a successful register or login. servers() and postback() read its access token with
     * !!, so calling them before it is set throws.
     */
    var jwtPayload = MutableLiveData<JwtPayload>()
    var servers = MutableLiveData<Servers>()
    var selectedServer = MutableLiveData<ServersItem>()
    /**
     * Only the first successful server fetch changes this flag, and nothing here sets it back to
     * false.
     */
    var firstTimeServersFetched = MutableLiveData<Boolean>(false)
    var profile = MutableLiveData<VpnProfile>()
    var vpnState = MutableLiveData<VpnStateService.State?>()
    var userPremiumStatus = MutableLiveData<Boolean>(false)
    var postbackInterval = MutableLiveData<PostbackInterval>()
    var skuDetails = MutableLiveData<List<SkuDetails>>()

    private var vpnStateChangingCounter = 0 //счетчик повторных состояний CONNECTING

    private val disposables = CompositeDisposable()

    lateinit var setOfExcludedApps: SortedSet<String>

    init {
        (application as StrongSwanApplication).appComponent.inject(this)

        // LiveData runs this observer inside setValue on the main thread, so profile already holds
        // the new server's profile once selectedServer is assigned.
        selectedServer.observeForever {
            changeProfile(it)
        }

        // This assignment comes after the observer is registered. That order works because
        // selectedServer has no value yet, so changeProfile cannot run before the set exists.
        setOfExcludedApps = getExcludedApps()

        // Worked count: starting from 0, five CONNECTING updates raise the counter to 5, and the
        // sixth one switches servers. States other than CONNECTED and CONNECTING leave the counter
        // unchanged.
        vpnState.observeForever {
            //прекращаем ждать переподключения на новом профиле только в этом случае.
            if (it == VpnStateService.State.CONNECTED) vpnStateChangingCounter = 0

            else if (it == VpnStateService.State.CONNECTING) {
                //после 5 повторных CONNECTING переключаемся на другой сервер
                if (vpnStateChangingCounter >= 5) {
                    changeProfileExcludeCurrentServer()
                    vpnStateChangingCounter = 0 //ок, сбросим счетчик для новой проверки
                } else {
                    vpnStateChangingCounter += 1
                }
            }
        }
    }

    private fun changeProfileExcludeCurrentServer() {

        // Prefers a random non-premium server in a different region (iso3166_2) from the current
        // one. If none qualifies, any random server is chosen, and a null or empty list throws
        // from !!.
        selectedServer.value = servers.value?.filter {
            it.iso3166_2 != selectedServer.value?.iso3166_2 && it.is_premium == 0
        }?.shuffled()?.firstOrNull() ?: (servers.value?.shuffled()?.firstOrNull())!!

        // Runs after the assignment above has rebuilt profile through the selectedServer observer,
        // so the newly chosen gateway is the one that gets enabled.
        vpnManager.enableVpn(profile.value)
    }

    /**
     * A sorted set drops duplicates, so a package that is both listed in the excludedApps array
     * and handles magnet links appears once.
     */
    private fun getExcludedApps() = sortedSetOf<String>().also {
        val application = getApplication<Application>()
        application.resources.getStringArray(R.array.excludedApps).forEach { item ->
            it.add(item)
        }

        //приложения, открывающие magnet-ссылки, тоже исключаются
        Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse("magnet:?xt=urn:btih:gdorejge"))
            .also { intent ->
                application.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL).forEach { item ->
                    it.add(item.activityInfo.packageName)
                }
            }
    }

    private fun changeProfile(serversItem: ServersItem) {
        // Picks one address at random from the region's servers. An empty list leaves the gateway
        // null.
        val ip: String? = serversItem.servers.shuffled().firstOrNull()?.ip
        profile.value = VpnProfile().apply {
            name = serversItem.country
            username = "VPN_USERNAME"
            password = "VPN_PASSWORD"
            vpnType = VpnType.IKEV2_EAP
            gateway = ip
            // Combined with SELECTED_APPS_EXCLUDE below, the packages in this set are the ones
            // left out of the VPN.
            selectedApps = setOfExcludedApps
            selectedAppsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE
        }

        Log.d("AAA", "new profile created, $ip selected")
    }

    // afterLogin is true for the fetch that follows a register or login, so that its failure does
    // not start another registration.
    fun servers(afterLogin: Boolean = false) {
        Log.d("AAA", "Token: ***")

        // delay(1, SECONDS) holds each response back by one second before it reaches the
        // main-thread handlers. A network exception goes only to onError, where it is logged, and
        // does not start registration.
        vpnApi.getAvailableServers("Bearer ${jwtPayload.value!!.payload.accessToken}")
            .delay(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    if (it.isSuccessful) {
                        Log.d("AAA", "List of servers was loaded")
                        servers.value = it.body()
                        if (firstTimeServersFetched.value == false) {
                            firstTimeServersFetched.value = true
                        }

                    } else {
                        Log.d("AAA", "can't get list of servers ${it.raw()}, trying to register ")
                        // An unsuccessful response starts registration, unless the fetch followed
                        // one. A 409 there falls through to login, which calls servers() again.
                        if (!afterLogin) register()
                    }
                },
                onError = {
                    Log.d("AAA", "Error ::: ${it.message}")
                }
            )
            .addTo(disposables)
    }

    private fun authorize() {
        // Reached only from register() on a 409. On success it repeats the same token, postback
        // and servers steps as registration.
        vpnApi.login(credentials.value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (it.isSuccessful) {
                    Log.d("AAA", "login successful")
                    jwtPayload.value = it.body()
                    postback()
                    servers(afterLogin = true)
                } else {
                    Log.d("AAA", "Login failed ${it.raw()}")
                }
            },
                onError = {
                    Log.d("AAA", "Error ::: ${it.message}")
                }
            ).addTo(disposables)
    }

    fun register() {

        // Success stores the token and then fetches the postback interval and the servers. A 409
        // means the account exists and falls back to login. Any other code is only logged.
        vpnApi.register(credentials.value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (it.isSuccessful) {
                    Log.d("AAA", "registration successful")
                    jwtPayload.value = it.body()
                    postback()
                    servers(afterLogin = true)
                } else if (it.code() == 409) {
                    Log.d("AAA", "you are already registered, trying to authorize")
                    authorize()
                } else {
                    Log.d("AAA", "unknown error? ${it.code()}")
                }
            },
                onError = {
                    Log.d("AAA", "Error ::: ${it.message}")
                }
            ).addTo(disposables)
    }

    fun postback() {
        // A missing PreferencesService counts as not sent, so the interval is requested.
        if (preferencesService.value?.isPostBackSend == true) {
            Log.d("AAA", "postback already was sent, no need to fetch it again")
            return
        } else {
            // This call yields a single response, hence onSuccess. An unsuccessful response is
            // dropped without logging and leaves postbackInterval unchanged, and nothing here
            // marks the postback as sent.
            vpnApi.getPostbackInterval("Bearer ${jwtPayload.value!!.payload.accessToken}")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onSuccess = { response ->
                        if (response.isSuccessful){
                            Log.d("AAA", "successfully load post back timeout value, interval ::: ${response.body()?.timeout}")
                            postbackInterval.value = response.body()
                        }
                    },
                    onError = {
                        Log.d("AAA", "Post back data not loaded due to ${it.message}")
                    }
                )
                .addTo(disposables)
        }
    }

    override fun onCleared() {
        // Disposing cancels pending requests, so no callback writes to LiveData after the model is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }


}
