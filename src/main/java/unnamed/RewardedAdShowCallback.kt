// Stand-in for the lambda AdSystem gives for a granted reward: the format's reward counters grow.
package unnamed

import com.quaneria.sellside.autoads.AdFormat
import com.quaneria.sellside.autoads.Reward
import com.quaneria.sellside.autoads.internal.AdSystem

internal class RewardedAdShowCallback(
    kind: Int,
    private val adSystem: AdSystem,
    private val format: AdFormat,
) : (Reward) -> Unit {
    override fun invoke(reward: Reward) {
        adSystem.stateManagers[format]?.let {
            it.totalRewardsGranted.incrementAndGet()
            it.totalRewardValue.addAndGet(reward.amount)
        }
    }
}
