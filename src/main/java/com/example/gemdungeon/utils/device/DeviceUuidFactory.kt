package com.example.gemdungeon.utils.device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import java.util.UUID

/**
 * A stable id for this device: made once from ANDROID_ID (a random UUID when that is missing or
 * the known bad value) and kept in SharedPreferences.
 */
class DeviceUuidFactory(context: Context?) {

    val uuid: UUID

    init {
        val ctx = context?.applicationContext ?: Utils.getApp()
        val prefs = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        uuid = synchronized(DeviceUuidFactory::class.java) {
            prefs.getString(PREFS_DEVICE_ID, null)?.let { UUID.fromString(it) } ?: newUuid(ctx).also {
                prefs.edit().putString(PREFS_DEVICE_ID, it.toString()).apply()
            }
        }
    }

    @SuppressLint("HardwareIds")
    private fun newUuid(ctx: Context): UUID {
        val androidId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        return if (androidId.isNullOrEmpty() || androidId == BAD_ANDROID_ID) UUID.randomUUID()
        else UUID.nameUUIDFromBytes(androidId.toByteArray(Charsets.UTF_8))
    }

    private companion object {
        const val PREFS_FILE = "device_id.xml"
        const val PREFS_DEVICE_ID = "device_id"
        const val BAD_ANDROID_ID = "9774d56d682e549c"
    }
}
