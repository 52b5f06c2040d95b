/*
 * Holds process-related settings whose properties are only set inside the class; the protected
 * constructor passes nulls and false flags to BaseSettings.
 */
package app.settings

import settings.BaseSettings

class ProcessSettings protected constructor() : BaseSettings(null, null, null, false, false, null) {

    var processName: String? = null
        private set

    var packageName: String? = null
        private set

    var foreground: Boolean = false
        private set

    var tag: String? = null
        private set

    var tags: List<String>? = null
        private set

    var debuggable: Boolean = false
        private set

    var enabled: Boolean = false
        private set

    companion object
}
