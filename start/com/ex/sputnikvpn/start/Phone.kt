/*
 * The host's part under Robolectric, what a phone does and Robolectric does not: binds the app's
 * VpnStateService, launches the activities the app starts, fires alarms when due, answers the
 * install-referrer request as the Play Store would, and runs the main looper in real time. It
 * replaces none of the app's classes or logic.
 */
package com.ex.sputnikvpn.start

import android.app.AlarmManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.logic.VpnStateService
import java.time.Duration

object Phone {
    private const val STORE = "com.android.vending"
    private const val REFERRER_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"

    /** Starts the app's own VpnStateService and hands its binder to whoever binds it. */
    fun bindVpnStateService(app: Application): VpnStateService {
        val service = Robolectric.buildService(VpnStateService::class.java).create().get()
        val intent = Intent(app, VpnStateService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, intent.component, service.onBind(intent)
        )
        return service
    }

    /** Installs a Play Store that answers the install-referrer request with [referrer]. */
    fun playStore(app: Application, referrer: String) {
        val component = ComponentName(STORE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).run {
            installPackage(PackageInfo().apply {
                packageName = STORE
                @Suppress("DEPRECATION")
                versionCode = 80837300
            })
            addServiceIfNotPresent(component)
            addIntentFilterForService(component, IntentFilter(REFERRER_ACTION))
        }
        val service = object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle?) = Bundle().apply { putString("install_referrer", referrer) }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(REFERRER_ACTION).setComponent(component), component, service
        )
    }

    /** Launches the activities that the app asked to start (the VPN control activity), oldest first. */
    fun launchStartedActivities(app: Application) {
        // Robolectric hands back the newest started intent first; a phone runs them in the order sent.
        for (intent in generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()) {
            val type = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
            Robolectric.buildActivity(type, intent).setup()
        }
    }

    /** Fires the alarms that have fallen due. */
    fun fireDueAlarms(app: Application) {
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarms.scheduledAlarms.filter { it.triggerAtMs <= System.currentTimeMillis() }
            .forEach { alarms.fireAlarm(it) }
    }

    /** Runs the main looper for [millis] of real time, doing the phone's part as it goes. */
    fun run(app: Application, millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !until()) {
            Thread.sleep(STEP)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP))
            launchStartedActivities(app)
            fireDueAlarms(app)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private const val STEP = 20L
}
