/*
 * Replacement for the Kotlin top-level API of com.google.firebase:firebase-config (RemoteConfig.kt),
 * which no registry serves here: the two members FirebaseRemoteAdConfigProvider.kt calls, over the
 * stand-in FirebaseRemoteConfig of this folder.
 */
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

/** The one FirebaseRemoteConfig instance. */
val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

/** Builds settings with the given block, e.g. `remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 }`. */
fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
