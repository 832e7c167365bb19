// Stand-in for the Kotlin function type () -> Unit that the decompiled autoads RewardedAd names RewardedAdLoadCallback.
package unnamed

typealias RewardedAdLoadCallback = () -> Unit
