/*
 * Maps lowercase two-letter country codes to drawable resource ids; get returns null for any code
 * not listed, such as uppercase "DE".
 */
package com.ex.sputnikvpn.models

import com.ex.sputnikvpn.R

val flagMapping = mapOf(
    "de" to R.drawable.ic_de,
    "nl" to R.drawable.ic_nl,
    "gb" to R.drawable.ic_gb,
    "us" to R.drawable.ic_us,
    "in" to R.drawable.ic_in,
    "ca" to R.drawable.ic_ca,
    "sg" to R.drawable.ic_sg,
    "ae" to R.drawable.ic_ae,
    "jp" to R.drawable.ic_jp,
    "es" to R.drawable.ic_es,
    "tr" to R.drawable.ic_tr,
    "my" to R.drawable.ic_my,
    "fr" to R.drawable.ic_fr,
    "au" to R.drawable.ic_au,
    "kr" to R.drawable.ic_kr
)
