/*
 * Sends a one-off HTTP GET to the URL carried in a broadcast's "hold_url" extra. If the server
 * answers with a 2xx status, it broadcasts ALARM_SENT_ACTION so that other parts of the app can
 * react. The request runs on an RxJava io thread, so onReceive returns before the call finishes.
 */
package com.ex.sputnikvpn.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

class ScheduledAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val urlToSend = intent.extras?.getString("hold_url")
        // A missing or empty extra ends the broadcast with no request.
        if (urlToSend.isNullOrEmpty()) return
        Log.d(TAG, "Scheduled URL to send hold $urlToSend")
        Single.create { emitter: SingleEmitter<Boolean> ->
            try {
                val response = OkHttpClient()
                    .newCall(
                        Request
                            .Builder()
                            .url(urlToSend)
                            .build()
                    ).execute()
                // Only the status code is used, so closing at once releases the connection.
                response.close()
                // isSuccessful covers codes 200 to 299. The status stays readable after close
                // because it is held on the response object.
                if (response.isSuccessful) {
                    emitter.onSuccess(true)
                } else {
                    emitter.onError(Throwable("unsuccess response, http code: ${response.code}"))
                }
            } catch (e: Exception) {
                Log.d(TAG, "Can`t send pb, error ::: ${e.message}")
                // Network errors and malformed URLs are only logged, here and in onError, and
                // nothing retries the call.
                emitter.onError(Throwable(e.message))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Log.d(TAG, "Error with post back sending: ${it.message}")
                },
                onSuccess = {
                    if (it) {
                        context.sendBroadcast(Intent(ALARM_SENT_ACTION))
                    }
                }
            )
    }

    companion object {
        private const val TAG = "AAA"

        val ALARM_SENT_ACTION = "ScheduledAlarmReceiver.alarm_sent"
    }
}
