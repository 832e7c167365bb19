package com.quaneria.sellside.autoads

import androidx.compose.runtime.DisposableEffectResult

/**
 * Effect result that runs the supplied onDispose callback when Compose disposes the effect.
 */
private class NavigationTrackerDisposable2(
    private val onDispose: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        onDispose()
    }
}
