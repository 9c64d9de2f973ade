/*
 * Stand-in for the VPN engine's connection types (no registry serves it); only the type the app
 * uses.
 */
package org.strongswan.android.data

enum class VpnType { IKEV2_EAP }
