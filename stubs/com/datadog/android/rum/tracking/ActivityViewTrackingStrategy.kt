// Stand-in for the Datadog Android SDK's RUM view tracking (not served by the registry): the
// strategy that would turn activities into RUM views, and the predicate that accepts them all.
package com.datadog.android.rum.tracking

class ActivityViewTrackingStrategy(
    @Suppress("UNUSED_PARAMETER") trackExtras: Boolean,
    @Suppress("UNUSED_PARAMETER") componentPredicate: AcceptAllActivities
)

class AcceptAllActivities
