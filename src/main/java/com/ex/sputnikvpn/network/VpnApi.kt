/*
 * Describes the VPN backend's REST endpoints as a Retrofit interface and builds a client for them.
 * create() combines an OkHttp client, Gson for JSON bodies and the RxJava 3 call adapter, so each
 * method returns a reactive stream that sends its request once subscribed. The auth endpoints
 * exchange credentials or a refresh token for a JwtPayload. The other endpoints take the
 * Authorization header value from the caller on every call.
 */
package com.ex.sputnikvpn.network

import com.ex.sputnikvpn.models.Credentials
import com.ex.sputnikvpn.models.PostbackInterval
import com.ex.sputnikvpn.models.Referer
import com.ex.sputnikvpn.models.servers.Servers
import com.ex.sputnikvpn.models.token.JwtPayload
import com.ex.sputnikvpn.models.token.RefreshToken
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface VpnApi {

    /**
     * Because the result wraps Response, an HTTP error status such as 401 arrives as a normal
     * emission with isSuccessful false. Only transport or parsing failures reach onError.
     */
    @POST("auth/login")
    fun login(@Body credentials: Credentials?): Observable<Response<JwtPayload>>

    @POST("auth/refresh-token")
    fun refreshToken(@Body jwtRefreshToken: RefreshToken): Observable<Response<JwtPayload>>

    @POST("auth/register")
    fun register(@Body credentials: Credentials?): Observable<Response<JwtPayload>>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET("servers/strongswan")
    fun getAvailableServers(@Header("Authorization") auth: String): Observable<Response<Servers>>

    /**
     * Response<Void> means no body is parsed, so callers can only check the status code.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("referer")
    fun updateReferer(@Header("Authorization") auth: String, @Body referer: Referer): Observable<Response<Void>>

    /**
     * Returns a Single, so it emits one Response or one error and then ends.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET("postback")
    fun getPostbackInterval(@Header("Authorization") auth: String): Single<Response<PostbackInterval>>

    companion object {
        // Must keep its trailing slash: Retrofit rejects a base URL without one, and "auth/login"
        // has to append after "apiv2/".
        // The system property "sputnik.api.url" points the app at another server.
        private val BASE_URL = System.getProperty("sputnik.api.url", "https://api.service.example/apiv2/")

        fun create(): VpnApi {
            val logger = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            val okHttpClient = OkHttpClient.Builder().build()

            return Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .build()
                .create(VpnApi::class.java)
        }
    }
}
