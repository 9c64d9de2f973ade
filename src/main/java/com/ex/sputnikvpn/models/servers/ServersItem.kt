/*
 * One country entry with its servers, where is_fastest and is_premium are Int values, 0 in the
 * sample.
 */
package com.ex.sputnikvpn.models.servers

data class ServersItem(
    val country: String,
    val flag: String,
    val is_fastest: Int,
    val is_premium: Int,
    val iso3166_2: String,
    val servers: List<Server>
)
