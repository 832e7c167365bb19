package com.quaneria.sellside.autoads

import androidx.compose.runtime.DisposableEffectResult

/**
 * Effect result whose dispose does nothing, for effects needing no cleanup.
 */
private class NavigationTrackerDisposable1 : DisposableEffectResult {
    override fun dispose() { /* no-op */ }
}
