/*
 * Decides whether an ad may be shown by walking an AdRule tree against an AdShowContext snapshot.
 * It returns Allowed, or a Denied that carries a reason and the rejecting rule's label. And, Or
 * and Not recurse into their child rules. Leaf rules read per-format AdState counters from the
 * context's stateMap, taking the sum or the minimum over the rule's formats, or over every format
 * in the map when the rule names none. The object keeps no state, so a result depends only on the
 * rule and context passed in.
 */
package com.quaneria.sellside.autoads.internal

import com.quaneria.sellside.autoads.AdFormat
import com.quaneria.sellside.autoads.AdRule

internal object AdRuleEvaluator {

    /**
     * Denied keeps the label of the rule that rejected, so And can return its first failing
     * child's Denied unchanged.
     */
    sealed class EvaluationResult {
        object Allowed : EvaluationResult()
        data class Denied(val reason: String, val ruleId: String) : EvaluationResult()
    }

    fun evaluate(rule: AdRule, context: AdShowContext): EvaluationResult {
        // And stops at the first Denied child because the sequence is lazy, and it returns that
        // child's result. An empty And list gives Allowed, while an empty Or list gives Denied
        // with the Or's own label.
        return when (rule) {
            is AdRule.Always -> EvaluationResult.Allowed
            is AdRule.Never -> EvaluationResult.Denied("Never", rule.label)

            is AdRule.And -> rule.rules.asSequence()
                .map { evaluate(it, context) }
                .firstOrNull { it is EvaluationResult.Denied }
                ?: EvaluationResult.Allowed

            is AdRule.Or -> rule.rules.asSequence()
                .map { evaluate(it, context) }
                .firstOrNull { it is EvaluationResult.Allowed }
                ?: EvaluationResult.Denied("All OR conditions failed", rule.label)

            is AdRule.Not -> when (evaluate(rule.rule, context)) {
                is EvaluationResult.Allowed -> EvaluationResult.Denied("Negated", rule.label)
                is EvaluationResult.Denied -> EvaluationResult.Allowed
            }

            is AdRule.Unknown -> EvaluationResult.Denied("AdRule not recognized: ${rule.label}", rule.label)

            is AdRule.OpportunitiesBetweenAds -> {
                // For these rules the smallest counter across formats decides: counts 5 and 2 with
                // min 3 give 2 and Denied. If no selected format has state, minForFormats returns
                // 0, which passes only when min is 0 or less.
                val actual = minForFormats(context, rule.formats) { it.opportunitiesSinceLastAd }
                if (actual >= rule.min) EvaluationResult.Allowed
                else EvaluationResult.Denied("Minimum opportunity threshold not met (Min: ${rule.min}, Actual: $actual)", rule.label)
            }
            is AdRule.ScreensBetweenAds -> {
                val actual = minForFormats(context, rule.formats) { it.screensSinceLastAd }
                if (actual >= rule.min) EvaluationResult.Allowed
                else EvaluationResult.Denied("Minimum screen count not met (Min: ${rule.min}, Actual: $actual)", rule.label)
            }
            is AdRule.AppOpensBetweenAds -> {
                val actual = minForFormats(context, rule.formats) { it.appOpensSinceLastAd }
                if (actual >= rule.min) EvaluationResult.Allowed
                else EvaluationResult.Denied("Minimum app open count not met (Min: ${rule.min}, Actual: $actual)", rule.label)
            }
            is AdRule.AdsShown -> {
                // AdsShown sums across formats and checks an optional inclusive range: 2 and 3
                // shown with max 4 gives 5 and Denied.
                val actual = sumForFormats(context, rule.formats) { it.adsShown }
                if (inRange(actual, rule.min, rule.max)) EvaluationResult.Allowed
                else EvaluationResult.Denied("Ads shown outside of range (Actual: $actual)", rule.label)
            }
            is AdRule.TotalAdOpportunities -> {
                val actual = sumForFormats(context, rule.formats) { it.totalOpportunities }
                if (actual >= rule.min) EvaluationResult.Allowed
                else EvaluationResult.Denied("Total Ad Opportunity threshold not met (Min: ${rule.min}, Actual: $actual)", rule.label)
            }
            is AdRule.TotalScreensSeen -> {
                // Screen and app-open totals come straight from the context, not from per-format
                // state.
                val actual = context.totalScreens
                if (actual >= rule.min) EvaluationResult.Allowed
                else EvaluationResult.Denied("Total Screen threshold not met (Min: ${rule.min}, Actual: $actual)", rule.label)
            }
            is AdRule.TotalAppOpens -> {
                val actual = context.totalAppOpens
                if (actual >= rule.min) EvaluationResult.Allowed
                else EvaluationResult.Denied("Total App Open threshold not met (Min: ${rule.min}, Actual: $actual)", rule.label)
            }
            is AdRule.TotalRewardsGranted -> {
                // Reward rules pass null formats, so they sum over every format in stateMap.
                val actual = sumForFormats(context, null) { it.totalRewardsGranted }
                if (inRange(actual, rule.min, rule.max)) EvaluationResult.Allowed
                else EvaluationResult.Denied("Total rewards granted outside of range (Actual: $actual)", rule.label)
            }
            is AdRule.TotalRewardValue -> {
                val actual = sumForFormats(context, null) { it.totalRewardValue }
                if (inRange(actual, rule.min, rule.max)) EvaluationResult.Allowed
                else EvaluationResult.Denied("Total reward value outside of range (Actual: $actual)", rule.label)
            }
            is AdRule.TimeBetweenAds -> {
                // If no selected format has state, the result is Long.MAX_VALUE, so the rule
                // passes. Otherwise the smallest time across the selected formats must reach min.
                val formats = rule.formats ?: context.stateMap.keys
                val actualMinTime = context.stateMap.filterKeys { it in formats }.values
                    .map { it.timeSinceLastAd }
                    .minOrNull() ?: Long.MAX_VALUE
                if (actualMinTime >= rule.min) EvaluationResult.Allowed
                else EvaluationResult.Denied("Minimum time between ads threshold not met (Min: ${rule.min}, Actual: $actualMinTime)", rule.label)
            }
        }
    }

    /** Sums a metric over the states of the given formats, all formats if formats is null */
    private fun sumForFormats(
        context: AdShowContext,
        formats: Set<AdFormat>?,
        selector: (AdState) -> Int
    ): Int {
        // Formats absent from stateMap are skipped, so a set with no matches sums to 0.
        val applicableFormats = formats ?: context.stateMap.keys
        return context.stateMap.filterKeys { it in applicableFormats }.values.sumOf(selector)
    }

    /** Helper to find the minimum value for a metric across filtered formats, used for "between ads" checks */
    private fun minForFormats(
        context: AdShowContext,
        formats: Set<AdFormat>?,
        selector: (AdState) -> Int
    ): Int {
        val applicableFormats = formats ?: context.stateMap.keys
        // Falls back to 0 when nothing matches, whereas TimeBetweenAds falls back to
        // Long.MAX_VALUE.
        return context.stateMap.filterKeys { it in applicableFormats }.values.minOfOrNull(selector) ?: 0
    }

    /** Helper to compare a value against a min/max range, with null for either */
    private fun inRange(value: Int, min: Int?, max: Int?): Boolean {
        // Both bounds are inclusive, and a null bound is not checked: with min 1 and max 3, values
        // 1 through 3 pass.
        return (min == null || value >= min) && (max == null || value <= max)
    }
}
