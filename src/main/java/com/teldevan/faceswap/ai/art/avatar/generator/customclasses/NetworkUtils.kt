package com.teldevan.faceswap.ai.art.avatar.generator.customclasses

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

object NetworkUtils {
    fun getIPAddress(): String {
        try {
            val networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in networkInterfaces) {
                val addresses = Collections.list(networkInterface.inetAddresses)
                for (address in addresses) {
                    // Interfaces and their addresses are scanned in enumeration order, so the
                    // first match wins; IPv6 and loopback entries are skipped.
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: "0.0.0.0"
                    }
                }
            }
        } catch (e: Exception) {
        }
        return "0.0.0.0"
    }
}
