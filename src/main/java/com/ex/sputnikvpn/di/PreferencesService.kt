/*
 * Persists app settings in the package-named SharedPreferences file: the selected country, a
 * Gson-serialized JwtPayload, a raw referrer string and a postback flag. Each property reads
 * through the reified getValue and writes through setValue. Both reopen that file on every call,
 * so the object holds no state of its own.
 */
package com.ex.sputnikvpn.di

import android.content.Context
import android.content.SharedPreferences

import com.ex.sputnikvpn.models.token.JwtPayload
import com.google.gson.Gson

import dagger.Module

import javax.inject.Inject

@Module
class PreferencesService @Inject constructor(
    var context: Context
) : IPreferences {

    override var selectedCountry: String?
        get() = getValue<String>(Constants.SELECTED_COUNTRY.value)
        set(value) {
            setValue(Constants.SELECTED_COUNTRY.value, value)
        }

    /**
     * A null payload is written as the JSON text null, which the getter reads back as null.
     */
    override var accessToken: JwtPayload?
        set(payload) {
            setValue(Constants.ACCESS_TOKEN.value, Gson().toJson(payload))
        }
        get() {
        // A missing key reads as the empty string and means no token; malformed JSON is caught and
        // also gives null.
        val data: String = getValue(Constants.ACCESS_TOKEN.value)
        if (data.isEmpty()) return null
        var payload: JwtPayload? = null
        try {
            payload = Gson().fromJson(data, JwtPayload::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return payload
    }

    override fun setReferrer(value: String) {
        setValue(Constants.REFERRER.value, value)
    }

    override val referrer: ReferrerData?
        get() {
        // An unset referrer returns null rather than being parsed.
        val referer = getValue<String>(Constants.REFERRER.value)
        if (referer.isEmpty()) return null
        return ReferrerData.create(referer)
    }

    override fun setPostBackSend() {
        setValue(Constants.POST_BACK.value, true)
    }

    /**
     * Reads false until setPostBackSend stores true.
     */
    override val isPostBackSend: Boolean
        get() = getValue(Constants.POST_BACK.value)


    // Reads a preference of type T; unsupported types yield null.
    private inline fun <reified T> getValue(key: String): T {
        val sharedPreferences = context.getSharedPreferences(
            context.packageName,
            Context.MODE_MULTI_PROCESS
        )
        // Both primitive and boxed Boolean map to getBoolean; missing keys give false, the empty
        // string or 0.
        return when (T::class.java) {
            Boolean::class.java -> sharedPreferences.getBoolean(key, false)
            Boolean::class.javaObjectType -> sharedPreferences.getBoolean(key, false)
            String::class.java -> sharedPreferences.getString(key, "")
            Int::class.java -> sharedPreferences.getInt(key, 0)
            else -> null
        } as T
    }

    /**
     * Values other than String, Boolean or Int, null included, match no branch, so apply() commits
     * an empty edit and the old value stays.
     */
    private fun <T> setValue(key: String, value: T) {
        val editor: SharedPreferences.Editor = context
            .getSharedPreferences(
                context.packageName,
                Context.MODE_MULTI_PROCESS
            ).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
        }
        editor.apply()
    }

    enum class Constants(val value: String) {
        SELECTED_COUNTRY("SELECTED_COUNTRY"),
        ACCESS_TOKEN("ACCESS_TOKEN"),
        REFERRER("REFERRER"),
        POST_BACK("POSTBACK")
    }

    class ReferrerData(
        val cid: String?,
        val referrer: String,
        val adsMode: String
    ) {
        companion object {
            // Stored format: "referrer", "cid.referrer" or "cid.referrer.adsMode"
            fun create(referrer: String): ReferrerData {
                // For example "c1.ref.2" gives cid c1, referrer ref, adsMode 2; "c1.ref" gives
                // adsMode "0"; parts past the third are ignored.
                val splitReferrer = referrer.split(".")
                return if (splitReferrer.size == 1) ReferrerData(
                    cid = null,
                    referrer = splitReferrer[0],
                    adsMode = "0"
                )
                else if (splitReferrer.size == 2) ReferrerData(
                    cid = splitReferrer[0],
                    referrer = splitReferrer[1],
                    adsMode = "0"
                )
                else ReferrerData(
                    cid = splitReferrer[0],
                    referrer = splitReferrer[1],
                    adsMode = splitReferrer[2]
                )
            }
        }
    }


}
