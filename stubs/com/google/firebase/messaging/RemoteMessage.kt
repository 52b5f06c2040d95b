// Stand-in for Firebase Cloud Messaging's message (firebase-messaging), which is not served here:
// a data message with its key/value data and its priorities, built with the real Builder.
package com.google.firebase.messaging

class RemoteMessage private constructor(
    val data: Map<String, String>,
    val priority: Int,
    val originalPriority: Int,
) {
    class Builder(private val to: String) {
        private val data = LinkedHashMap<String, String>()
        private var priority = PRIORITY_NORMAL

        fun addData(key: String, value: String?): Builder {
            if (value != null) data[key] = value
            return this
        }

        fun setData(data: Map<String, String>): Builder {
            this.data.clear()
            this.data.putAll(data)
            return this
        }

        /** Not in the real Builder: here the priority is set by whoever sends the message. */
        fun setPriority(priority: Int): Builder {
            this.priority = priority
            return this
        }

        fun build(): RemoteMessage = RemoteMessage(HashMap(data), priority, priority)
    }

    companion object {
        const val PRIORITY_UNKNOWN = 0
        const val PRIORITY_HIGH = 1
        const val PRIORITY_NORMAL = 2
    }
}
