// Stand-in for the Kotlin function type () -> Unit that the decompiled autoads handlers name UnitCallback.
package unnamed

typealias UnitCallback = () -> Unit
