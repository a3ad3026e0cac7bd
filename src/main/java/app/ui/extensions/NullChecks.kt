@file:JvmName("NullCheckExtensions")

package app.ui.extensions

// The Kotlin forms of NullChecksKt and NullOrZeroKt, callable as extensions.

fun Any?.isNull(): Boolean = NullChecksKt.isNull(this)

fun Any?.isNotNull(): Boolean = NullChecksKt.isNotNull(this)

fun Int?.isNullOrZero(): Boolean = NullOrZeroKt.isNullOrZero(this)
