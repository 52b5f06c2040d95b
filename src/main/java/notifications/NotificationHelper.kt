package notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import analytics.ImageManager
import app.date.DateUtils
import app.date.Logger
import app.date.EventBus
import app.chat.ChatMessage
import app.database.DatabaseManager
import app.database.UserDao
import events.RefreshCountersEvent
import profile.UserProfile
import app.remoteconfig.SettingsStore
import com.squareup.picasso.Picasso
import fr.belsavel.belsavel.R
import match.MatchBean
import java.io.IOException
import java.util.Date

/**
 * The app's notifications: pushes about matches, reminders and news, and the ongoing ones of a
 * carpool in progress. Notifications about a match are tagged with its uuid, so each kind can be
 * replaced or cleared for that match alone. A tap opens the app, with the match id when there is one.
 */
object NotificationHelper {
    private const val TAG = "NotificationHelper"

    private const val CHANNEL_MATCHES = "matches"
    private const val CHANNEL_GENERAL = "general"
    private const val CHANNEL_CARPOOL = "carpool"

    private const val ID_SIMPLE = 1001
    private const val ID_DELAYED_OPPORTUNITIES = 1002
    private const val ID_EVENING_REMINDER = 1003
    private const val ID_MARKETING = 1004
    private const val ID_TRANSIT_PASS = 1005
    private const val ID_DISCOVER_REGULAR_RIDE = 1006
    private const val ID_MATCH_REMINDER = 1007
    private const val ID_VERIFICATION_REMINDER = 1008
    private const val ID_DISCOVER_OPPORTUNITY = 1009
    private const val ID_CARPOOL = 1010

    /** The ids that the push service gives to approval and opportunity notifications. */
    private const val ID_APPROVAL = 1894512
    private const val ID_OPPORTUNITY = 2561517

    private const val PICTURE_SIZE_DP = 48

    /** The notification of the foreground service that shares the position during a carpool. */
    @JvmStatic
    fun createNotification(context: Context, title: String?, text: String?): Notification =
        builder(context, CHANNEL_CARPOOL, title, text, null)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

    /** Shown while the copilot guides a carpool; a tap brings the user back to it. */
    @JvmStatic
    fun showMatchNotification(context: Context?, settingsStore: SettingsStore, matchId: String?) {
        context ?: return
        val notification = builder(
            context, CHANNEL_CARPOOL,
            context.getString(R.string.services_tracking_notification_title),
            context.getString(R.string.services_copilot_notification_text),
            matchId
        ).setOngoing(true).build()
        notify(context, matchId, ID_CARPOOL, notification)
    }

    /** Clears the notifications of the carpool in progress for the match. */
    @JvmStatic
    fun clearPairingNotifications(context: Context?, matchUuid: String?) {
        context ?: return
        NotificationManagerCompat.from(context).cancel(matchUuid, ID_CARPOOL)
    }

    @JvmStatic
    fun showSimpleNotification(context: Context, title: String?, message: String?) {
        notify(context, null, ID_SIMPLE, builder(context, CHANNEL_GENERAL, title, message, null).build())
    }

    /** The date of the ride that the delayed opportunities are for, when known, is shown below. */
    @JvmStatic
    fun showDelayedOpportunitiesNotification(
        context: Context,
        settingsStore: SettingsStore,
        dateUtils: DateUtils,
        title: String?,
        message: String?,
        date: Date?
    ) {
        val builder = builder(context, CHANNEL_MATCHES, title, message, null)
        date?.let { builder.setSubText(dateUtils.formatDayOfWeekAndDay(it)) }
        notify(context, null, ID_DELAYED_OPPORTUNITIES, builder.build())
    }

    @JvmStatic
    fun showEveningReminderNotification(
        context: Context,
        settingsStore: SettingsStore,
        dateUtils: DateUtils,
        title: String?,
        message: String?
    ) {
        notify(context, null, ID_EVENING_REMINDER, builder(context, CHANNEL_GENERAL, title, message, null).build())
    }

    /**
     * Shows the image at [urlImage] in the expanded notification. Push messages arrive off the
     * main thread, so the image is loaded here; without it the text alone is shown.
     */
    @JvmStatic
    fun showMarketingNotification(context: Context, title: String?, message: String?, urlImage: String?) {
        val builder = builder(context, CHANNEL_GENERAL, title, message, null)
        if (!urlImage.isNullOrEmpty()) {
            try {
                val picture: Bitmap = Picasso.get().load(urlImage).get()
                builder.setLargeIcon(picture)
                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture))
            } catch (e: IOException) {
                Logger.error(TAG, "NotificationHelper.showMarketingNotification", e)
            }
        }
        notify(context, null, ID_MARKETING, builder.build())
    }

    @JvmStatic
    fun showTransitPassNotification(
        context: Context,
        settingsStore: SettingsStore,
        title: String?,
        message: String?,
        validated: Boolean
    ) {
        notify(context, null, ID_TRANSIT_PASS, builder(context, CHANNEL_GENERAL, title, message, null).build())
    }

    @JvmStatic
    fun showDiscoverRegularRideNotification(
        context: Context,
        settingsStore: SettingsStore,
        title: String?,
        message: String?
    ) {
        notify(context, null, ID_DISCOVER_REGULAR_RIDE, builder(context, CHANNEL_GENERAL, title, message, null).build())
    }

    @JvmStatic
    fun showMatchReminderNotification(
        context: Context,
        dateUtils: DateUtils,
        title: String?,
        message: String?,
        bean: MatchBean
    ) {
        notify(context, bean.matchUuid, ID_MATCH_REMINDER, matchBuilder(context, dateUtils, title, message, bean).build())
    }

    @JvmStatic
    fun clearMatchReminders(context: Context, settingsStore: SettingsStore, matchUuid: String) {
        NotificationManagerCompat.from(context).cancel(matchUuid, ID_MATCH_REMINDER)
    }

    @JvmStatic
    fun showVerificationReminderNotification(
        context: Context,
        dateUtils: DateUtils,
        title: String?,
        message: String?,
        bean: MatchBean
    ) {
        notify(context, bean.matchUuid, ID_VERIFICATION_REMINDER, matchBuilder(context, dateUtils, title, message, bean).build())
    }

    @JvmStatic
    fun clearVerificationReminders(context: Context, settingsStore: SettingsStore, matchUuid: String) {
        NotificationManagerCompat.from(context).cancel(matchUuid, ID_VERIFICATION_REMINDER)
    }

    @JvmStatic
    fun showDiscoverOpportunityNotification(
        context: Context,
        dateUtils: DateUtils,
        title: String?,
        message: String?,
        bean: MatchBean
    ) {
        notify(context, bean.matchUuid, ID_DISCOVER_OPPORTUNITY, matchBuilder(context, dateUtils, title, message, bean).build())
    }

    /**
     * A change of the match's state; [notificationId] tells the kinds apart, so a new state of
     * the same kind replaces the earlier one. The other carpooler's picture is loaded here, off
     * the main thread, as the push service calls it.
     */
    @JvmStatic
    fun showMatchNotification(
        context: Context,
        dateUtils: DateUtils,
        imageManager: ImageManager,
        notificationId: Int,
        title: String?,
        message: String?,
        bean: MatchBean
    ) {
        val builder = matchBuilder(context, dateUtils, title, message, bean)
        bean.passenger?.pictureUrl?.let { url ->
            imageManager.getBitmapFromUrl(url, PICTURE_SIZE_DP)?.let { builder.setLargeIcon(it) }
        }
        notify(context, bean.matchUuid, notificationId, builder.build())
    }

    @JvmStatic
    fun clearApprovalNotifications(context: Context, settingsStore: SettingsStore, matchId: String) {
        NotificationManagerCompat.from(context).cancel(matchId, ID_APPROVAL)
    }

    @JvmStatic
    fun clearOpportunityNotifications(context: Context, settingsStore: SettingsStore, matchId: String) {
        with(NotificationManagerCompat.from(context)) {
            cancel(matchId, ID_OPPORTUNITY)
            cancel(matchId, ID_DISCOVER_OPPORTUNITY)
        }
    }

    private fun matchBuilder(
        context: Context,
        dateUtils: DateUtils,
        title: String?,
        message: String?,
        bean: MatchBean
    ): NotificationCompat.Builder {
        val builder = builder(context, CHANNEL_MATCHES, title, message, bean.matchUuid)
        bean.ride?.expectedDepartureTime?.let { builder.setSubText(dateUtils.formatDayOfWeekAndDay(it)) }
        return builder
    }

    private fun builder(
        context: Context,
        channelId: String,
        title: String?,
        message: String?,
        matchId: String?
    ): NotificationCompat.Builder {
        createChannels(context)
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(openApp(context, matchId))
    }

    private fun openApp(context: Context, matchId: String?): PendingIntent? {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        matchId?.let { intent.putExtra("extra_match_id", it) }
        return PendingIntent.getActivity(
            context, matchId?.hashCode() ?: 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createChannels(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannels(
            listOf(
                NotificationChannel(
                    CHANNEL_MATCHES, context.getString(R.string.notification_channel_matches),
                    NotificationManager.IMPORTANCE_HIGH
                ),
                NotificationChannel(
                    CHANNEL_GENERAL, context.getString(R.string.notification_channel_general),
                    NotificationManager.IMPORTANCE_DEFAULT
                ),
                NotificationChannel(
                    CHANNEL_CARPOOL, context.getString(R.string.notification_channel_carpool),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        )
    }

    /** Nothing is shown while the user has turned the app's notifications off. */
    private fun notify(context: Context, tag: String?, id: Int, notification: Notification) {
        val manager = NotificationManagerCompat.from(context)
        if (manager.areNotificationsEnabled()) {
            try {
                manager.notify(tag, id, notification)
            } catch (e: SecurityException) {
                Logger.error(TAG, "NotificationHelper.notify", e)
            }
        }
    }

    /**
     * A received chat message, titled with its author's first name (read from the stored users
     * when the message came without its author) and tagged with its room, so a newer message of
     * the room replaces it. The user's own messages are not shown.
     */
    @JvmStatic
    fun showChatMessageNotification(
        context: Context,
        imageManager: ImageManager,
        dbManager: DatabaseManager,
        message: ChatMessage,
        userMe: UserProfile?
    ) {
        if (message.authorUuid != null && message.authorUuid == userMe?.uuid) return
        val author = message.author
            ?: message.authorUuid?.let { with(UserDao) { dbManager.getByUserId(it) } }
        val builder = builder(context, CHANNEL_GENERAL, author?.firstName, message.message, message.matchUuid)
        author?.pictureUrl?.let { url ->
            imageManager.getBitmapFromUrl(url, PICTURE_SIZE_DP)?.let { builder.setLargeIcon(it) }
        }
        notify(context, message.roomUuid, ID_CHAT_MESSAGE, builder.build())
    }

    /** Asks the home screen to recount its tab badges, such as the matches awaiting an approval. */
    @JvmStatic
    fun refreshBadge(context: Context) {
        EventBus.getDefault().post(RefreshCountersEvent())
    }

    private const val ID_CHAT_MESSAGE = 1011
}
