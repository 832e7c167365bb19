/*
 * Provides an AdSystemFactory implementation that declares no members of its own.
 */
package com.quaneria.sellside.autoads.internal

internal class DefaultAdSystemFactory : AdSystemFactory {}
