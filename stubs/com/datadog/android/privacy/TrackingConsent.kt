// Stand-in for the Datadog Android SDK (not served by the registry): the tracking consent named.
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED }
