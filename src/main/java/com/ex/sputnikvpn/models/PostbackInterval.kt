/*
 * Pairs a country string with an integer timeout value.
 */
package com.ex.sputnikvpn.models

data class PostbackInterval (
    val country : String,
    val timeout : Int,
)
