// Stand-in for the reward callback type that the decompiled autoads AdHandler names AdEventCallback.
package unnamed

typealias AdEventCallback = RewardCallback
