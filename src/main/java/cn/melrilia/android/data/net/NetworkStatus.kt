/*
 * Reports whether the active network advertises internet capability, using the system
 * ConnectivityManager.
 */
package cn.melrilia.android.data.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class NetworkStatus @Inject constructor(@ApplicationContext context: Context) {

    private val manager = context.getSystemService(ConnectivityManager::class.java)

    fun isOnline(): Boolean {
        // No active network, or no capabilities for it, counts as offline; the capability means
        // internet access is claimed, not verified as reachable.
        val cap = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
