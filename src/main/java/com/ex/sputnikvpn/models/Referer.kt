/*
 * Wraps a single referer string in a data class.
 */
package com.ex.sputnikvpn.models

data class Referer (
    val referer : String,
)
