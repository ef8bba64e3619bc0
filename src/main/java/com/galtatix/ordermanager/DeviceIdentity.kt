/*
 * Gives the device's ANDROID_ID, or "android-unknown" when none is returned, along with a readable
 * device name.
 */
package com.galtatix.ordermanager

import android.content.Context
import android.os.Build
import android.provider.Settings

object DeviceIdentity {
    fun id(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "android-unknown"
    }
    fun name(): String {
        val manufacturer = Build.MANUFACTURER.orEmpty().trim()
        val model = Build.MODEL.orEmpty().trim()
        return when {
            manufacturer.isBlank() -> model
            // A model name that already starts with the manufacturer, ignoring case, is used alone
            // so the name is not doubled; the result is capped at 200 characters.
            model.startsWith(manufacturer, true) -> model
            else -> "$manufacturer $model"
        }.take(200)
    }
}
