/*
 * Declares a public marker interface; it has no members to implement.
 */
package com.quaneria.sellside.autoads

public interface RewardedAdListener
