/*
 * Holds an access token and a refresh token as plain strings.
 */
package com.ex.sputnikvpn.models.token

data class Payload(val accessToken: String, val refreshToken: String)
