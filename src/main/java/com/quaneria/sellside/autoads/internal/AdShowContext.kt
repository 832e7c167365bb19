package com.quaneria.sellside.autoads.internal

import com.quaneria.sellside.autoads.AdFormat

/**
 * Input to AdRuleEvaluator. Rules for a format with no entry in stateMap see no state for it.
 */
internal data class AdShowContext(
    val formatToShow: AdFormat,
    // The full state of all ad formats, allowing rules to reference other formats
    val stateMap: Map<AdFormat, AdState>,
    val totalScreens: Int,
    val totalAppOpens: Int,
)
