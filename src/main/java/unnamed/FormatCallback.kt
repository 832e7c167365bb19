// Stand-in for the lambdas AdSystem passes for a dismissed (kind 0) or failed (kind 1) ad: they log.
package unnamed

import com.quaneria.sellside.autoads.AdFormat
import com.quaneria.sellside.autoads.AutoAdsLogger

internal class FormatCallback(
    private val format: AdFormat,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        AutoAdsLogger.log(if (kind == 0) "AdSystem: $format ad dismissed" else "AdSystem: $format ad failed to show")
    }
}
