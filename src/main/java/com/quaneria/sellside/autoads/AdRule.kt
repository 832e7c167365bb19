/*
 * Defines the rule tree that controls when ads may be shown and its JSON form. Leaf rules hold
 * thresholds on counts, time or rewards, and And, Or and Not combine other rules, so a whole
 * policy is one nested value. The nested Serializer reads each object's "type" field to pick the
 * matching subclass serializer, and writes that field back on encode. Decoding an unrecognised
 * type gives an Unknown rule, unless a StrictMode contextual serializer is registered, in which
 * case decoding throws.
 */
package com.quaneria.sellside.autoads

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

//region THE RULE GRAMMAR

@Serializable(with = AdRule.Serializer::class)
@JsonClassDiscriminator("type")
sealed class AdRule {

    // --- Core Logic ---
    abstract val label: String

    @Serializable
    @SerialName("always")
    data class Always @JvmOverloads constructor(override val label: String = "Always") : AdRule()

    @Serializable
    @SerialName("never")
    data class Never @JvmOverloads constructor(override val label: String = "Never") : AdRule()

    /**
     * Child rules are written as AdRule values, so each child passes through Serializer again and
     * gets its own "type" field.
     */
    @Serializable
    @SerialName("and")
    data class And(val rules: List<AdRule>, override val label: String = "And") : AdRule()

    @Serializable
    @SerialName("or")
    data class Or(val rules: List<AdRule>, override val label: String = "Or") : AdRule()

    /**
     * Wraps exactly one child rule, unlike And and Or, which take a list.
     */
    @Serializable
    @SerialName("not")
    data class Not(val rule: AdRule, override val label: String = "Not") : AdRule()

    // --- Opportunity-based ---
    @Serializable
    @SerialName("opps_between_ads")
    data class OpportunitiesBetweenAds(
        val min: Int,
        val formats: Set<AdFormat>? = null,
        override val label: String = "OpportunitiesBetweenAds"
    ) : AdRule()

    /**
     * Same shape as OpportunitiesBetweenAds: a required minimum and an optional format set.
     */
    @Serializable
    @SerialName("screens_between_ads")
    data class ScreensBetweenAds(
        val min: Int,
        val formats: Set<AdFormat>? = null,
        override val label: String = "ScreensBetweenAds"
    ) : AdRule()

    @Serializable
    @SerialName("app_opens_between_ads")
    data class AppOpensBetweenAds(
        val min: Int,
        val formats: Set<AdFormat>? = null,
        override val label: String = "AppOpensBetweenAds"
    ) : AdRule()

    // --- Total Shown Ad Counts ---
    @Serializable
    @SerialName("ads_shown")
    data class AdsShown(
        val max: Int,
        val min: Int? = null,
        val formats: Set<AdFormat>? = null,
        override val label: String = "AdsShown"
    ) : AdRule()

    // --- Total Attempt Counts ---
    @Serializable
    @SerialName("total_ad_opps")
    data class TotalAdOpportunities(
        val min: Int,
        val formats: Set<AdFormat>? = null,
        override val label: String = "TotalAdOpportunities"
    ) : AdRule()

    /**
     * Unlike the other count rules, min has a default, so JSON for this type may omit it.
     */
    @Serializable
    @SerialName("total_screens_seen")
    data class TotalScreensSeen(
        val min: Int = 3,
        override val label: String = "TotalScreensSeen"
    ) : AdRule()

    @Serializable
    @SerialName("total_app_opens")
    data class TotalAppOpens(
        val min: Int,
        override val label: String = "TotalAppOpens"
    ) : AdRule()

    // --- Time-based ---
    @Serializable
    @SerialName("time_between_ads")
    data class TimeBetweenAds(
        val min: Long,
        val formats: Set<AdFormat>? = null,
        override val label: String = "TimeBetweenAds"
    ) : AdRule()

    // --- Reward Horizon ---
    @Serializable
    @SerialName("total_rewards_granted")
    data class TotalRewardsGranted @JvmOverloads constructor(
        val min: Int? = null,
        val max: Int? = null,
        override val label: String = "TotalRewardsGranted"
    ) : AdRule()

    /**
     * Both bounds are optional, so either side of the range can be left open.
     */
    @Serializable
    @SerialName("total_reward_value")
    data class TotalRewardValue @JvmOverloads constructor(
        val min: Int? = null,
        val max: Int? = null,
        override val label: String = "TotalRewardValue"
    ) : AdRule()

    // --- Catch-all for unknown rules (Soft Fail) ---
    @Serializable
    @SerialName("unknown")
    data class Unknown @JvmOverloads constructor(
        val rawType: String? = null,
        override val label: String = "Unknown"
    ) : AdRule()

    // --- Composition Helpers ---
    fun and(rule: AdRule): And {
        // Flattens instead of nesting: Always().and(And(listOf(a, b))) gives And(listOf(Always(),
        // a, b)), not a nested And.
        val leftRules = if (this is And) this.rules else listOf(this)
        val rightRules = if (rule is And) rule.rules else listOf(rule)
        // The result gets the default "And" label; labels of any flattened And operands are
        // dropped.
        return And(leftRules + rightRules)
    }

    // --- Custom Serializer ---
    @OptIn(InternalSerializationApi::class)
    object Serializer : KSerializer<AdRule> {
        /**
         * Declared as a sealed polymorphic kind with no elements; the actual layout comes from the
         * subclass serializers.
         */
        override val descriptor: SerialDescriptor =
            buildSerialDescriptor("com.quaneria.sellside.autoads.AdRule", PolymorphicKind.SEALED)

        internal val knownSerializers: Map<String, KSerializer<out AdRule>> = listOf(
            Always.serializer(),
            Never.serializer(),
            And.serializer(),
            Or.serializer(),
            Not.serializer(),
            OpportunitiesBetweenAds.serializer(),
            ScreensBetweenAds.serializer(),
            AppOpensBetweenAds.serializer(),
            AdsShown.serializer(),
            TotalAdOpportunities.serializer(),
            TotalScreensSeen.serializer(),
            TotalAppOpens.serializer(),
            TimeBetweenAds.serializer(),
            TotalRewardsGranted.serializer(),
            TotalRewardValue.serializer(),
            Unknown.serializer()
        ).associateBy { it.descriptor.serialName }

        override fun deserialize(decoder: Decoder): AdRule {
            // Dispatch depends on inspecting the raw JSON tree, so non-JSON formats are rejected
            // outright.
            val jsonDecoder = (decoder as? JsonDecoder) ?: throw SerializationException("This class can be loaded only by Json")
            val jsonElement = jsonDecoder.decodeJsonElement()
            // A missing or null "type" yields null here, which finds no serializer and takes the
            // unknown-type branch below.
            val type = jsonElement.jsonObject["type"]?.jsonPrimitive?.contentOrNull

            // Strict mode is signalled only by whether StrictMode has a contextual entry in the
            // module; the registered serializer itself is never used.
            val isStrict = jsonDecoder.serializersModule.getContextual(StrictMode::class) != null
            val serializer = knownSerializers[type]

            return if (serializer != null) {
                // The whole element, "type" included, is handed to the concrete serializer.
                jsonDecoder.json.decodeFromJsonElement(serializer, jsonElement)
            } else {
                if (isStrict) {
                    throw SerializationException("Unknown AdRule type: $type. Triggering fallback.")
                } else {
                    // Keeps the unrecognised type string, so the caller can see what was skipped
                    // while the rest of the rule tree still loads.
                    Unknown(rawType = type)
                }
            }
        }

        override fun serialize(encoder: Encoder, value: AdRule) {
            val jsonEncoder = (encoder as? JsonEncoder) ?: throw SerializationException("This class can be saved only by Json")
            // Looks up the generated serializer of the runtime subclass, so the output has that
            // subclass's own fields.
            @Suppress("UNCHECKED_CAST")
            val serializer = value::class.serializer() as SerializationStrategy<AdRule>

            // Encodes to a tree first so the "type" key can be added before writing.
            val element = jsonEncoder.json.encodeToJsonElement(serializer, value)
            // A non-object element is written as is, with no "type" key added.
            if (element !is JsonObject) {
                jsonEncoder.encodeJsonElement(element)
                return
            }

            val modifiedMap = element.toMutableMap()
            // Sets or overwrites "type" with the subclass serial name, e.g. "opps_between_ads" for
            // OpportunitiesBetweenAds, so deserialize can find it in knownSerializers.
            modifiedMap["type"] = JsonPrimitive(serializer.descriptor.serialName)
            jsonEncoder.encodeJsonElement(JsonObject(modifiedMap))
        }

        // When registered as a contextual serializer, unknown rule types fail instead of falling back to Unknown.
        @Serializable
        object StrictMode
    }
}
//endregion
