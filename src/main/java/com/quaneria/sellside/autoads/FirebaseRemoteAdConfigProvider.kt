/*
 * Supplies an AdConfig decoded from a JSON string stored under one Firebase Remote Config key, and
 * returns the constructor's fallbackConfig whenever that cannot be done. getConfig serializes
 * callers through a mutex and returns the cached result when one exists. Otherwise it runs
 * loadAndActivateRemoteConfig, which applies the fetch interval, fetches and activates, reads the
 * key and decodes it. Coroutine cancellation propagates to the caller, while any other failure
 * yields the fallback.
 */
package com.quaneria.sellside.autoads

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.ClassDiscriminatorMode
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

class FirebaseRemoteAdConfigProvider(
    private val fallbackConfig: AdConfig?,
    private val remoteConfigKey: String,
    private val fetchIntervalSeconds: Long,
) : AdConfigProvider {
    /**
     * ignoreUnknownKeys lets the remote JSON carry fields that AdConfig does not declare without
     * failing the decode; POLYMORPHIC writes a class discriminator only for polymorphic types.
     */
    private val json =
        Json {
            ignoreUnknownKeys = true
            classDiscriminatorMode = ClassDiscriminatorMode.POLYMORPHIC
        }
    private val mutex = Mutex()
    /**
     * Read and written only inside the mutex. A null result, such as a null fallback, leaves this
     * null, so the next getConfig call loads again.
     */
    private var cachedConfig: AdConfig? = null

    override suspend fun getConfig(): AdConfig? =
        mutex.withLock {
            if (cachedConfig != null) {
                AutoAdsLogger.log("FirebaseRemoteAdConfigProvider.getConfig: Using cached config")
                return@withLock cachedConfig
            }
            AutoAdsLogger.log("FirebaseRemoteAdConfigProvider.getConfig: No cached config. Loading remote config")
            val configToCache =
                try {
                    loadAndActivateRemoteConfig()
                } catch (e: Exception) {
                    // Rethrown so that cancelling the caller is not turned into a cached fallback
                    // value.
                    if (e is CancellationException) throw e
                    AutoAdsLogger.logWithError(
                        "FirebaseRemoteAdConfigProvider.getConfig: Failed to load remote config, using fallback.",
                        e
                    )
                    fallbackConfig
                }
            // The fallback is cached too, so once a non-null value is stored, later calls never
            // fetch again for the life of this instance.
            cachedConfig = configToCache
            AutoAdsLogger.log("FirebaseRemoteAdConfigProvider.getConfig: Remote config loading complete. Config: $configToCache")
            return@withLock configToCache
        }

    private suspend fun loadAndActivateRemoteConfig(): AdConfig? {
        val remoteConfig = Firebase.remoteConfig
        try {
            AutoAdsLogger.log("FirebaseRemoteAdConfigProvider.loadAndActivateRemoteConfig: Configuring RemoteConfig settings (fetchInterval = ${fetchIntervalSeconds}s)")

            val configSettings =
                remoteConfigSettings {
                    minimumFetchIntervalInSeconds = fetchIntervalSeconds
                }
            // Applied on every load; the minimum interval governs whether fetchAndActivate
            // contacts the server or reuses recently fetched values.
            remoteConfig.setConfigSettingsAsync(configSettings).await()
            // A key missing from the fetched values reads as "" (setting a "NOT_SET" default here
            // would replace the app's own defaults). A remote value that is literally "NOT_SET" is
            // handled the same way.

            AutoAdsLogger.log("FirebaseRemoteAdConfigProvider.loadAndActivateRemoteConfig: Fetching and activating remote config")

            // updated is true only when newly fetched values were activated; it is logged and does
            // not affect the result.
            val updated = remoteConfig.fetchAndActivate().await()
            AutoAdsLogger.log("FirebaseRemoteAdConfigProvider.loadAndActivateRemoteConfig: Fetch and activate completed. updated = $updated")

            val configJsonString = remoteConfig.getString(remoteConfigKey)
            if (configJsonString.isEmpty() || configJsonString == "NOT_SET") {
                AutoAdsLogger.log(
                    "FirebaseRemoteAdConfigProvider.loadAndActivateRemoteConfig: Remote config key '$remoteConfigKey' is NOT_SET. Using fallbackConfig."
                )
                return fallbackConfig
            }

            return try {
                AutoAdsLogger.log("FirebaseRemoteAdConfigProvider.loadAndActivateRemoteConfig: Decoding remote JSON config")
                // Throws on malformed JSON or missing required fields, and the catch below turns
                // that into the fallback.
                val config = json.decodeFromString<AdConfig>(configJsonString)
                AutoAdsLogger.log("FirebaseRemoteAdConfigProvider.loadAndActivateRemoteConfig: Successfully parsed and updated config")
                config
            } catch (e: Exception) {
                AutoAdsLogger.logWithError(
                    "FirebaseRemoteAdConfigProvider.loadAndActivateRemoteConfig: Error parsing config JSON. Using fallback.",
                    e
                )
                fallbackConfig
            }
        } catch (e: Exception) {
            // This catch covers failures surfaced by await on the settings and fetch tasks, as
            // well as errors from getString.
            if (e is CancellationException) throw e
            AutoAdsLogger.logWithError(
                "FirebaseRemoteAdConfigProvider.loadAndActivateRemoteConfig: Error fetching/activating remote config. Using fallback.",
                e
            )
            return fallbackConfig
        }
    }
}
