/*
 * Keeps login state and a fallback device ID in one private SharedPreferences file. init must run
 * first: every read or write goes through prefs and does nothing while it is null. getDeviceId
 * prefers ANDROID_ID, and otherwise reuses or creates a stored random UUID. clearSession wipes the
 * session but keeps that UUID.
 */
package com.android.chunitotv.data

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.util.UUID

object SessionManager {
    private const val PREF_NAME = "chunito_session"
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun getDeviceId(context: Context): String {
        var androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        
        // If ANDROID_ID is missing or a known bad value, generate/retrieve a stored UUID
        if (androidId.isNullOrEmpty() || androidId == "0000000000000000" || androidId == "9774d56d682e549c") {
            // A stored UUID keeps the fallback ID the same across launches.
            androidId = prefs?.getString("generated_device_id", null)
            if (androidId == null) {
                androidId = UUID.randomUUID().toString()
                prefs?.edit()?.putString("generated_device_id", androidId)?.apply()
            }
        }
        
        return androidId!!
    }

    fun saveSession(code: String, userName: String, expiresAt: String?) {
        prefs?.edit()
            ?.putString("code", code)
            ?.putString("userName", userName)
            ?.putString("expiresAt", expiresAt)
            ?.apply()
    }

    fun getCode(): String? = prefs?.getString("code", null)
    fun getUserName(): String? = prefs?.getString("userName", null)
    fun getExpiresAt(): String? = prefs?.getString("expiresAt", null)

    fun clearSession() {
        // Clear everything except the generated device ID
        val genId = prefs?.getString("generated_device_id", null)
        // clear() also removes generated_device_id, so it is written back from the copy taken
        // above.
        prefs?.edit()?.clear()?.apply()
        if (genId != null) {
            prefs?.edit()?.putString("generated_device_id", genId)?.apply()
        }
    }
}
