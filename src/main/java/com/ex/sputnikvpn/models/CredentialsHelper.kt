/*
 * Builds login credentials from the device's advertising id: the id itself, plus its HMAC-SHA256
 * under the TOKEN key, hex-encoded as the password. getAdvertismentId caches the id in the
 * package-named SharedPreferences. Later calls, including the one inside getAuthorizationToken,
 * therefore return the same value, and the password stays consistent with it.
 */
package com.ex.sputnikvpn.models

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.UUID

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class CredentialsHelper (
    private val context : Context,
) {
    companion object{
        val ADVERTISING_ID = "ADVERTISING_ID_VALUE"
        val TOKEN = "YOUR_HMAC_KEY"

        /**
         * Masking with 0xff turns a signed byte into 0..255 before hex: -1 becomes "ff" and 10
         * becomes "a", padded to "0a".
         */
        fun bytesToHex(input: ByteArray): String {
            val result = StringBuilder()
            for (byte in input) result.append(((0xff and byte.toInt())).toString(16).padStart(2, '0'))
            return result.toString()
        }
    }

    fun getAuthorizationToken(): String? {
        val advertisingId = getAdvertismentId()
        try {
            // The 32-byte digest yields a 64-character lowercase hex string; key and message are
            // UTF-8 bytes.
            val sha256_HMAC = Mac.getInstance("HmacSHA256")
            val secretKey = SecretKeySpec(TOKEN.toByteArray(), sha256_HMAC.algorithm)
            sha256_HMAC.init(secretKey)
            return bytesToHex(sha256_HMAC.doFinal(advertisingId!!.toByteArray()))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        }
        return null
    }

    fun getAdvertismentId(): String?{
        val savedId = context.getSharedPreferences(context.packageName, Context.MODE_MULTI_PROCESS).getString(ADVERTISING_ID, null)
        if (!savedId.isNullOrEmpty()) return savedId
        // AdvertisingIdClient blocks and throws on the main thread; any failure, or limited ad
        // tracking, falls back to a random UUID, which is then cached like a real id.
        var id: String? = try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (adInfo.isLimitAdTrackingEnabled) UUID.randomUUID().toString() else adInfo.id
        }catch (e: Exception){
            e.printStackTrace()
            UUID.randomUUID().toString()
        }
        if(!id.isNullOrEmpty()) context.getSharedPreferences(
            context.packageName,
            Context.MODE_MULTI_PROCESS
        ).edit().putString(ADVERTISING_ID,id).commit()

        return id
    }

    /**
     * is_emu is always false and sub_referrer a fixed literal here.
     */
    fun getCredentials(): Credentials {
        val id = getAdvertismentId()!!
        val authorization =  getAuthorizationToken()!!
        return Credentials(
            adv_id = id,
            password = authorization,
            is_emu = false,
            sub_referrer = "subreferer"
        )
    }
}
