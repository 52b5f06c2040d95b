// Stand-in for the Ixsafen identity-capture SDK (not served by any registry): the marker it puts on
// its internal declarations.
package com.ixsafen.android.sdk.capture.internal.util.annotation

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class InternalIxsafenApi
