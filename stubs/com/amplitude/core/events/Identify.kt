// Stand-in for the Amplitude analytics SDK's Identify (not served by the registry): user property
// operations kept by operation name, "$set" and "$unset", as the SDK keeps them.
package com.amplitude.core.events

class Identify {
    val properties = mutableMapOf<String, Any>()

    fun set(property: String, value: Any?): Identify = apply { operation("\$set")[property] = value }

    fun unset(property: String): Identify = apply { operation("\$unset")[property] = "-" }

    @Suppress("UNCHECKED_CAST")
    private fun operation(name: String) =
        properties.getOrPut(name) { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
}
