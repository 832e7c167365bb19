// Stand-in for the reward callback of the decompiled autoads handlers: it receives the Mobile Ads reward.
package unnamed

import com.google.android.gms.ads.rewarded.RewardItem

fun interface RewardCallback {
    fun onRewardEarned(item: RewardItem)
}
