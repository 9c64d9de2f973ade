/*
 * Holds the advertising id, HMAC password, emulator flag and sub-referrer assembled by
 * CredentialsHelper.getCredentials.
 */
package com.ex.sputnikvpn.models

import dagger.Module

@Module
data class Credentials (
    val adv_id : String,
    val password : String,
    val is_emu: Boolean,
    var sub_referrer: String,
)
