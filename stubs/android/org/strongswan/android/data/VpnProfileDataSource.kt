/*
 * Stand-in for the VPN engine's profile store (no registry serves it): keeps profiles in SQLite for
 * real, with the calls that VpnManager and the control activity make.
 */
package org.strongswan.android.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.UUID

class VpnProfileDataSource(context: Context) {

    private val helper = object : SQLiteOpenHelper(context, "strongswan.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // The table has only the columns of this stub's VpnProfile, far fewer than
            // strongSwan's profile table.
            db.execSQL(
                "CREATE TABLE vpnprofile (_uuid TEXT PRIMARY KEY, name TEXT, gateway TEXT, " +
                    "username TEXT, password TEXT, vpn_type TEXT, selected_apps TEXT, selected_apps_handling TEXT)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
    private lateinit var database: SQLiteDatabase

    fun open(): VpnProfileDataSource = apply { database = helper.writableDatabase }

    fun close() = helper.close()

    fun insertProfile(profile: VpnProfile?): VpnProfile? {
        profile ?: return null
        val values = ContentValues().apply {
            put("_uuid", profile.getUUID().toString())
            put("name", profile.name)
            put("gateway", profile.gateway)
            put("username", profile.username)
            put("password", profile.password)
            put("vpn_type", profile.vpnType?.name)
            put("selected_apps", profile.selectedApps.joinToString(" "))
            put("selected_apps_handling", profile.selectedAppsHandling?.name)
        }
        // A row with the same UUID is replaced here. strongSwan's store does a plain insert, which
        // fails on a duplicate, and then returns null.
        return if (database.insertWithOnConflict("vpnprofile", null, values, SQLiteDatabase.CONFLICT_REPLACE) < 0) null else profile
    }

    fun deleteVpnProfile(profile: VpnProfile?): Boolean =
        profile != null && database.delete("vpnprofile", "_uuid = ?", arrayOf(profile.getUUID().toString())) > 0

    fun getVpnProfile(uuid: UUID): VpnProfile? =
        database.query("vpnprofile", null, "_uuid = ?", arrayOf(uuid.toString()), null, null, null).use { c ->
            if (!c.moveToFirst()) return null
            fun text(column: String): String? = c.getString(c.getColumnIndexOrThrow(column))
            VpnProfile(uuid).apply {
                name = text("name")
                gateway = text("gateway")
                username = text("username")
                password = text("password")
                vpnType = text("vpn_type")?.let { VpnType.valueOf(it) }
                selectedApps = text("selected_apps").orEmpty().split(" ").filter { it.isNotEmpty() }.toSortedSet()
                selectedAppsHandling = text("selected_apps_handling")?.let { VpnProfile.SelectedAppsHandling.valueOf(it) }
            }
        }
}
