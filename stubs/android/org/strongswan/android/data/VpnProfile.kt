/*
 * Stand-in for the VPN engine's profile class (no registry serves it): the properties that the
 * app sets and a UUID per profile, written from the app's calls only.
 */
package org.strongswan.android.data

import java.util.SortedSet
import java.util.UUID

class VpnProfile(private val uuid: UUID = UUID.randomUUID()) {

    enum class SelectedAppsHandling { SELECTED_APPS_EXCLUDE }

    var name: String? = null
    var username: String? = null
    var password: String? = null
    var vpnType: VpnType? = null
    var gateway: String? = null
    var selectedApps: SortedSet<String> = sortedSetOf()
    var selectedAppsHandling: SelectedAppsHandling? = null

    fun getUUID(): UUID = uuid
}
