/*
 * Starts an AdSystem's handlers one at a time, in the map's iteration order, waiting 1.5 seconds
 * between starts. An empty handler map starts nothing.
 */
package com.quaneria.sellside.autoads.internal

import kotlinx.coroutines.delay

private suspend fun AdSystem.start() {
    val iterator = handlers.values.iterator()

    if (!iterator.hasNext()) return

    val initialHandler = iterator.next()
    startHandlers(iterator, initialHandler)
}

private suspend fun startHandlers(iterator: Iterator<AdHandler>, initialHandler: AdHandler) {
    initialHandler.start()
    if (iterator.hasNext()) {
        val newHandler = iterator.next()
        delay(1_500)
        startHandlers(iterator, newHandler)
    }
}
