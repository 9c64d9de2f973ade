/*
 * Stand-in for the VPN engine's control activity (no registry serves it): loads the profile named
 * by the intent from the profile store and tells the state service to connect to it, or to
 * disconnect; then finishes.
 */
package org.strongswan.android.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.logic.VpnStateService
import java.util.UUID

class VpnProfileControlActivity : Activity() {

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            val service = (binder as VpnStateService.LocalBinder).service
            if (intent.action == START_PROFILE) {
                val source = VpnProfileDataSource(this@VpnProfileControlActivity).open()
                val profile = intent.getStringExtra(VPN_PROFILE_ID)
                    ?.let { runCatching { UUID.fromString(it) }.getOrNull() }
                    ?.let { source.getVpnProfile(it) }
                source.close()
                profile?.let { service.connect(it) }
            } else if (intent.action == DISCONNECT) {
                service.disconnect()
            }
            unbindService(this)
            finish()
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindService(Intent(this, VpnStateService::class.java), connection, BIND_AUTO_CREATE)
    }

    companion object {
        const val START_PROFILE = "org.strongswan.android.action.START_PROFILE"
        const val DISCONNECT = "org.strongswan.android.action.DISCONNECT"
        const val VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID"
    }
}
