package model

import java.util.Date

/**
 * One version of a legal document (terms of use, privacy policy…) by [name]: when it was last
 * updated, where its text is kept on the device, and whether the user accepted it.
 */
class LegalDocumentBean {
    var name: String? = null
    var updateTime: Date? = null
    var localUri: String? = null
    var accepted: Boolean = false
}
