package com.belvato.muc.manager.preference

import android.content.Context

/**
 * Keeps the first start flag; it is true until start() is called.
 */
class PreferenceManager(context: Context) {
    companion object {
        const val preferencesName = "muc"
        const val firstStartKey = "first_start"
    }

    val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    fun isFirstStart() = preferences.getBoolean(firstStartKey, true)

    fun start() = preferences.edit().putBoolean(firstStartKey, false).apply()
}
