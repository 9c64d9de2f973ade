/*
 * Shared fixture for the app's Robolectric tests. Api runs one MockWebServer for the whole run. It
 * records every request and answers each path from a map, which reset refills with defaults before
 * every test. AppTest clears the view model factory's static instance, resets Api, and offers
 * start to launch MainActivity, plus helpers to let time pass, drain the main looper and read the
 * destination, view model and preferences. A test must call start before touching activity, vpn or
 * model, since start is where they are set.
 */
package com.ex.sputnikvpn

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.ex.sputnikvpn.di.PreferencesService
import com.ex.sputnikvpn.models.SharedViewModel
import com.ex.sputnikvpn.start.Phone
import com.ex.sputnikvpn.ui.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.R
import org.strongswan.android.logic.VpnStateService
import java.util.concurrent.CopyOnWriteArrayList

/** The VPN API and tracker on 127.0.0.1 for every test; a test may change an answer. */
object Api {
    const val SERVERS = """[
 {"country":"Germany","flag":"de","is_fastest":1,"is_premium":0,"iso3166_2":"de","servers":[{"ip":"10.0.0.1","port":500,"protocol":"udp"}]},
 {"country":"France","flag":"fr","is_fastest":0,"is_premium":0,"iso3166_2":"fr","servers":[{"ip":"10.0.0.2","port":500,"protocol":"udp"}]},
 {"country":"United States","flag":"us","is_fastest":1,"is_premium":1,"iso3166_2":"us","servers":[{"ip":"10.0.0.3","port":500,"protocol":"udp"}]}]"""
    const val TOKEN = """{"payload":{"accessToken":"tok","refreshToken":"ref"}}"""

    /**
     * Thread-safe list, because the server records requests on its own thread while tests read
     * them.
     */
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    val answers = mutableMapOf<String, MockResponse>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // The lookup ignores the query string, so
                // "/postback?userid=USER_ID&cid=7&status=waiting" matches "/postback". Any path
                // without an answer gets a 404.
                return answers[request.path!!.substringBefore('?')] ?: MockResponse().setResponseCode(404)
            }
        }
        start()
        System.setProperty("sputnik.api.url", url("/apiv2/").toString())
        System.setProperty("sputnik.tracker.url", url("/postback").toString())
    }

    /**
     * Runs before every test, so an answer a test changed never carries over. The defaults cover
     * register, login, the server list and both postback paths.
     */
    fun reset() {
        requests.clear()
        answers.clear()
        answer("/apiv2/auth/register", 200, TOKEN)
        answer("/apiv2/auth/login", 200, TOKEN)
        answer("/apiv2/servers/strongswan", 200, SERVERS)
        answer("/apiv2/postback", 200, """{"country":"de","timeout":0}""")
        answer("/postback", 200, "")
    }

    /**
     * Replaces any answer already stored for the same path, so a test overrides a default by
     * calling this after reset, for example register answering 500.
     */
    fun answer(path: String, code: Int, body: String) {
        answers[path] = MockResponse().setResponseCode(code).setBody(body)
    }

    /**
     * Unlike the lookup in dispatch, these paths keep their query strings.
     */
    fun paths() = requests.map { it.path!! }
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Resolves to the current test's Application on every read.
     */
    val app get() = RuntimeEnvironment.getApplication()
    lateinit var controller: ActivityController<MainActivity>
    lateinit var activity: MainActivity
    lateinit var vpn: VpnStateService
    val model: SharedViewModel get() = activity.sharedViewModel
    /**
     * Builds a new PreferencesService on each read.
     */
    val prefs get() = PreferencesService(app)

    /** AndroidViewModelFactory keeps the first Application statically; each test has a new one. */
    @Before
    fun reset() {
        // The field is private, so it is reached through reflection. Setting it to null makes the
        // next getInstance build a factory for this test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Api.reset()
    }

    /** Starts the app as the launcher does and waits for the first server list and Home. */
    fun start(referrer: String? = null, waitForHome: Boolean = true): MainActivity {
        // Both run before the activity is built, so whatever they set up is in place when setup()
        // takes MainActivity through create, start and resume.
        referrer?.let { Phone.playStore(app, it) }
        vpn = Phone.bindVpnStateService(app)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Waits up to 10000 ms of run time for Home. Callers pass waitForHome = false when Home is
        // not expected, as when registration fails.
        if (waitForHome) run(10000) { destination() == R.id.navigation_home }
        return activity
    }

    /**
     * The default condition never holds, so a bare run(millis) has no condition to stop on.
     */
    fun run(millis: Long, until: () -> Boolean = { false }) = Phone.run(app, millis, until)

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun destination() = activity.navController.currentDestination?.id

    /**
     * Throws if the server list is unset or holds no entry with that code.
     */
    fun server(iso: String) = model.servers.value!!.first { it.iso3166_2 == iso }
}
