/*
 * Starts and stops a strongSwan VPN connection for a VpnProfile by launching
 * VpnProfileControlActivity with a start or disconnect action and the profile's UUID as an extra.
 * Before starting, the profile is saved to VpnProfileDataSource; before disconnecting, it is
 * deleted from it. Both steps run on the caller's thread with a fresh data source each time.
 */
package com.ex.sputnikvpn.di

import android.content.Context
import android.content.Intent
import android.util.Log

import org.strongswan.android.data.VpnProfile
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.ui.VpnProfileControlActivity

class VpnManager(
    private val ctx : Context
) {

    /**
     * Storage errors are logged and swallowed, so enableVpn and disableVpn still launch the
     * activity when saving or deleting fails.
     */
    private fun insertVpnProfile(profile: VpnProfile?) {
        try {
            val vpnProfileDataSource = VpnProfileDataSource(ctx)
            vpnProfileDataSource.open()
            vpnProfileDataSource.insertProfile(profile)
            vpnProfileDataSource.close()
        } catch (e: Exception) {
            Log.d("AAA", "error while saving profile ${e.message}")
        }
    }

    private fun dropVpnProfile(profile: VpnProfile?) {
        try {
            val vpnProfileDataSource = VpnProfileDataSource(ctx)
            vpnProfileDataSource.open()
            vpnProfileDataSource.deleteVpnProfile(profile)
            vpnProfileDataSource.close()
        } catch (e: Exception) {
            Log.d("AAA", "error while deleting profile ${e.message}")
        }
    }

    fun enableVpn(profile: VpnProfile?){
        insertVpnProfile(profile)
        val intent =  Intent(ctx, VpnProfileControlActivity::class.java)
        intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", profile?.getUUID().toString())
        intent.action = "org.strongswan.android.action.START_PROFILE"
        // NEW_TASK lets the activity start from a non-Activity context such as the application
        // context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ctx.startActivity(intent)
    }

    fun disableVpn(profile: VpnProfile?){
        dropVpnProfile(profile)
        val intent =  Intent(ctx, VpnProfileControlActivity::class.java)
        intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", profile?.getUUID().toString())
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = "org.strongswan.android.action.DISCONNECT"
        ctx.startActivity(intent)
    }


}
