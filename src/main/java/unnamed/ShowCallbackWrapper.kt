// Stand-in for the lambda that turns the Mobile Ads RewardItem into the library's Reward.
package unnamed

import com.google.android.gms.ads.rewarded.RewardItem
import com.quaneria.sellside.autoads.Reward

internal class ShowCallbackWrapper(
    private val onReward: RewardedAdShowCallback,
    kind: Int,
) : RewardCallback {
    override fun onRewardEarned(item: RewardItem) {
        onReward(Reward(item.amount, item.type))
    }
}
