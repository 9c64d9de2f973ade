/*
 * Holds one server endpoint as an IP string, port number and protocol name.
 */
package com.ex.sputnikvpn.models.servers

data class Server(
    val ip: String,
    val port: Int,
    val protocol: String
)
