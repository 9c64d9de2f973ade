/*
 * Callback the server adapter uses to report which server was tapped.
 */
package com.ex.sputnikvpn.ui.countries

import com.ex.sputnikvpn.models.servers.ServersItem

interface ServerSelectListener {
    fun serverSelected(server: ServersItem)
}
