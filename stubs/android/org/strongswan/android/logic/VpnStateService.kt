/*
 * Stand-in for the VPN engine's state service (no registry serves it; the tunnel is a device): a
 * bound service that reports CONNECTING then CONNECTED on connect, DISCONNECTING then DISABLED on
 * disconnect, each change told to its listeners on the main thread. No tunnel is built.
 */
package org.strongswan.android.logic

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import org.strongswan.android.data.VpnProfile

class VpnStateService : Service() {

    enum class State { DISABLED, CONNECTING, CONNECTED, DISCONNECTING }

    enum class ErrorState { NO_ERROR }

    interface VpnStateListener {
        fun stateChanged()
    }

    inner class LocalBinder : Binder() {
        val service: VpnStateService
            get() = this@VpnStateService
    }

    private val binder = LocalBinder()
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<VpnStateListener>()

    var state = State.DISABLED
        private set
    val errorState = ErrorState.NO_ERROR

    override fun onBind(intent: Intent): IBinder = binder

    fun registerListener(listener: VpnStateListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: VpnStateListener) {
        listeners.remove(listener)
    }

    /** The tunnel is not built here; the profile only names where it would go. */
    @Suppress("UNUSED_PARAMETER")
    fun connect(profile: VpnProfile) {
        change(State.CONNECTING, State.CONNECTED)
    }

    fun disconnect() {
        change(State.DISCONNECTING, State.DISABLED)
    }

    private fun change(now: State, then: State) {
        handler.removeCallbacksAndMessages(null)
        setState(now)
        handler.postDelayed({ setState(then) }, 1000)
    }

    private fun setState(newState: State) {
        state = newState
        listeners.toList().forEach { it.stateChanged() }
    }
}
