/*
 * Stored app settings; the postback flag is read-only here and only switched on through
 * setPostBackSend.
 */
package com.ex.sputnikvpn.di

import com.ex.sputnikvpn.models.token.JwtPayload

interface IPreferences {
    val referrer: PreferencesService.ReferrerData?
    fun setReferrer(referrer: String)
    var accessToken: JwtPayload?
    var selectedCountry: String?
    val isPostBackSend: Boolean
    fun setPostBackSend()
}
