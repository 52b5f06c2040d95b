package model

import match.MatchBean
import profile.UserProfile
import wallet.PaymentAmount
import java.util.Date

/**
 * What changed for the user since the last sync: the rides, matches and messages to refresh,
 * the user's first carpool times and new carpools, the legal documents to accept, and the
 * user's profile, settings and wallet balance as they now stand.
 */
class SyncData {
    val rides = ArrayList<String>()
    val matches = ArrayList<MatchBean>()
    val messages = ArrayList<String>()
    var firstCarpoolTime: Date? = null
    var firstDriverCarpoolTime: Date? = null
    var firstPassengerCarpoolTime: Date? = null
    val newCarpoolTimes = ArrayList<Date>()
    val legalDocuments = ArrayList<LegalDocumentBean>()
    var user: UserProfile? = null
    var remoteConfig: RemoteConfig? = null
    var wallet: PaymentAmount? = null
    var refreshChatRooms: Boolean = false

    fun addRide(rideUuid: String) {
        rides.add(rideUuid)
    }

    fun addMatch(match: MatchBean) {
        matches.add(match)
    }

    fun addMessage(messageUuid: String) {
        messages.add(messageUuid)
    }

    fun addNewCarpoolTime(date: Date) {
        newCarpoolTimes.add(date)
    }

    fun addLegalDocument(document: LegalDocumentBean) {
        legalDocuments.add(document)
    }
}
