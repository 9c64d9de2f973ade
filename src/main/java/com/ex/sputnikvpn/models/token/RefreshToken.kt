/*
 * Carries only a refresh token string, with no access token beside it.
 */
package com.ex.sputnikvpn.models.token

data class RefreshToken(val refreshToken: String)
