package com.quaneria.sellside.autoads

/**
 * Holds a reward's integer amount and its type string.
 */
data class Reward(
    val amount: Int,
    val type: String,
)
