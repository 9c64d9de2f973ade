/*
 * Wraps a Payload under a single field named payload.
 */
package com.ex.sputnikvpn.models.token

data class JwtPayload(val payload: Payload)
