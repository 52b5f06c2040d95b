// Stand-in for the Datadog Android SDK (not served by the registry): a sampling rate, in percent.
package com.datadog.android.core.sampling

class RateBasedSampler(val sampleRate: Float)
