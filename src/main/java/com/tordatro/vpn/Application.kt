/*
 * Stores the app instance on creation, starts the default network monitor, and exposes
 * connectivity and package managers fetched lazily from that instance.
 */
package com.tordatro.vpn

import android.content.pm.PackageManager
import android.net.ConnectivityManager

import network.DefaultNetworkMonitor

class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        // Must be set before either lazy value below is first read, since both dereference it.
        application = this
        DefaultNetworkMonitor.start()
    }

    companion object {
        lateinit var application: Application

        @JvmField
        val connectivityManager: Lazy<ConnectivityManager> =
            lazy { application.getSystemService(ConnectivityManager::class.java)!! }

        @JvmField
        val packageManager: Lazy<PackageManager> = lazy { application.packageManager }
    }
}
