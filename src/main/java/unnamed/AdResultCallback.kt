// Stand-in for the Kotlin function type () -> Unit that the decompiled autoads AdHandler names AdResultCallback.
package unnamed

typealias AdResultCallback = () -> Unit
