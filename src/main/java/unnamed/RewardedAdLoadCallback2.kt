// Stand-in for the lambda AdSystem passes as a handler's show callback: the format's counters restart.
package unnamed

import com.quaneria.sellside.autoads.AdFormat
import com.quaneria.sellside.autoads.internal.AdSystem

internal class RewardedAdLoadCallback2(
    kind: Int,
    private val adSystem: AdSystem,
    private val format: AdFormat,
) : () -> Unit {
    override fun invoke() {
        adSystem.stateManagers[format]?.onAdShown()
    }
}
