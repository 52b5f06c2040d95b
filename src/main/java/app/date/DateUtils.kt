/*
 * Converts between Date values and the strings used by an API and by the screens, and answers
 * calendar questions relative to the current clock. The API parsers and formatters use the fixed
 * patterns held in the private fields with Locale.FRANCE. The display formatters pick a
 * SimpleDateFormat pattern from the language code that languageUtils reports, with separate
 * branches for Danish, Euskara and Spanish and a shared default. The relative labels first test
 * the date with isToday, isTomorrow or isYesterday, then fall back to a localized resource string
 * or a formatted date. Calendar fields are read in the device default time zone, except in
 * formatUtc. getDateRange clamps a time-picking window around a match, and the companion object
 * holds fixed hour and minute option lists.
 */
package app.date

import android.content.Context
import fr.belsavel.belsavel.R
import app.date.LanguageUtils.Language
import app.util.DateParts
import match.MatchBean
import app.ride.RegularRideTimeBean
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone

/**
 * The display formatters ask languageUtils for the language code and locale on every call, so a
 * change of language applies to the next call without recreating this object.
 */
class DateUtils(private val languageUtils: LanguageUtils) {

    /**
     * Z writes a numeric offset such as +0100. parseApi reads this pattern and formatApi writes
     * it.
     */
    private val apiDateTimeZoneFormat = "yyyy-MM-dd'T'HH:mm:ssZ"
    /**
     * This is the same layout with a three-digit SSS fraction before the offset. Only
     * parseApiMicroSeconds uses it.
     */
    private val apiMicroSecondsFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

    /**
     * This pattern has no zone field. formatUtc pairs it with a zero-offset zone, so its output
     * carries no offset.
     */
    private val apiDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * parse and formatDateOnly share this day-only pattern. A parsed value is midnight of that day
     * in the device default zone.
     */
    private val apiDateOnlyFormat = "yyyy-MM-dd"

    /**
     * Returns the localized today or tomorrow label. Any other date, past or future, gets the
     * weekday, day and month text from formatFullDate.
     */
    fun getRelativeDayLabel(date: Date, context: Context): String {
        val timestampCalendar = Calendar.getInstance().apply {
            time = date
        }
        val todayCalendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
        }
        return when {
            isToday(date) -> context.getString(R.string.label_today)
            isTomorrow(date) -> context.getString(R.string.label_tomorrow)
            else -> formatFullDate(date)
        }
    }

    /**
     * Lowercases the today and tomorrow labels. Any other date gets the lowercased weekday name in
     * the languageUtils locale, with the localized preposition in front of it when that resource
     * has one.
     */
    fun getLowercaseDayLabel(date: Date, context: Context): String {
        return when {
            isToday(date) -> context.getString(R.string.label_today).lowercase()
            isTomorrow(date) -> context.getString(R.string.label_tomorrow).lowercase()
            else -> {
                val day = context.getString(R.string.preposition_day)
                val name = getDayOfWeekName(date).lowercase()
                // When the preposition resource equals the marker string compared here, only the
                // bare name is returned. Otherwise the result is the preposition, a space and the
                // name.
                if (day != "\u2063") "$day $name" else name
            }
        }
    }

    /**
     * Gives the same result as getRelativeDayLabel, with the arguments in the other order.
     */
    fun getDayLabel(context: Context, date: Date): String {
        return when {
            isToday(date) -> context.getString(R.string.label_today)
            isTomorrow(date) -> context.getString(R.string.label_tomorrow)
            else -> formatFullDate(date)
        }
    }

    /**
     * Returns true when the date moved forward by the given years still falls before now. For
     * example, with years 18, a date 18 years and one day ago gives true, and a date 17 years ago
     * gives false.
     */
    fun isOlderThanYears(date: Date, years: Int): Boolean {
        val calendarNow = Calendar.getInstance().apply {
            time = Date()
        }
        val calendarTarget = Calendar.getInstance().apply {
            time = date
        }
        calendarTarget.add(Calendar.YEAR, years)
        return calendarTarget.before(calendarNow)
    }

    /**
     * Returns true once more than the given minutes have passed since startDate. At exactly the
     * boundary instant, after is false.
     */
    fun isPastMinutes(startDate: Date, minutes: Int): Boolean {
        val now = Calendar.getInstance()
        val later = Calendar.getInstance().apply {
            time = startDate
            add(Calendar.MINUTE, minutes)
        }
        return now.after(later)
    }

    /**
     * Compares the year, month and day-of-month fields in the default time zone. Two instants can
     * therefore share a day here while falling on different days in UTC.
     */
    fun isSameDay(dateOne: Date, dateTwo: Date): Boolean {
        val calNow = Calendar.getInstance().apply {
            time = dateOne
        }
        val calDate = Calendar.getInstance().apply {
            time = dateTwo
        }
        return calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR) &&
            calNow.get(Calendar.MONTH) == calDate.get(Calendar.MONTH) &&
            calNow.get(Calendar.DAY_OF_MONTH) == calDate.get(Calendar.DAY_OF_MONTH)
    }

    fun isSameMonth(dateOne: Date, dateTwo: Date): Boolean {
        val calOne = Calendar.getInstance().apply {
            time = dateOne
        }
        val calTwo = Calendar.getInstance().apply {
            time = dateTwo
        }
        return calOne.get(Calendar.YEAR) == calTwo.get(Calendar.YEAR) &&
            calOne.get(Calendar.MONTH) == calTwo.get(Calendar.MONTH)
    }

    /**
     * The clock is read on each call, so two calls on either side of midnight can disagree for the
     * same date.
     */
    fun isToday(date: Date): Boolean {
        val calNow = Calendar.getInstance().apply {
            time = Calendar.getInstance().time
        }
        val calDate = Calendar.getInstance().apply {
            time = date
        }
        return calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR) &&
            calNow.get(Calendar.MONTH) == calDate.get(Calendar.MONTH) &&
            calNow.get(Calendar.DAY_OF_MONTH) == calDate.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Adding one to DAY_OF_MONTH rolls the month and year over, so on the last day of a year the
     * first day of the next year counts as tomorrow.
     */
    fun isTomorrow(date: Date): Boolean {
        val calNow = Calendar.getInstance().apply {
            time = Calendar.getInstance().time
            add(Calendar.DAY_OF_MONTH, +1)
        }
        val calDate = Calendar.getInstance().apply {
            time = date
        }
        return calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR) &&
            calNow.get(Calendar.MONTH) == calDate.get(Calendar.MONTH) &&
            calNow.get(Calendar.DAY_OF_MONTH) == calDate.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Checks only the year field against the current year. formatSmartDate uses it to decide
     * whether to show the year.
     */
    private fun isThisYear(date: Date): Boolean {
        val calNow = Calendar.getInstance().apply {
            time = Date()
        }
        val calDate = Calendar.getInstance().apply {
            time = date
        }
        return calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR)
    }

    /**
     * Sets the time to 23:59:59 with zero milliseconds. Instants within the last second but with
     * non-zero milliseconds fall after the returned value.
     */
    fun endOfDay(date: Date): Date {
        val cal = Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 0)
        }
        return cal.time
    }

    /**
     * The check holds whenever date minus 15 minutes is before now, that is, for any date less
     * than 15 minutes ahead, including every past date. For example, 10 minutes ahead gives true
     * and 20 minutes ahead gives false.
     */
    fun isWithinLast15Minutes(date: Date): Boolean {
        val now = Calendar.getInstance().time
        val calendar = Calendar.getInstance().apply {
            time = date
            add(Calendar.MINUTE, -15)
        }

        Logger.debug("Belsavel", formatApi(now))
        Logger.debug("Belsavel", formatApi(calendar.time))

        return now.after(calendar.time)
    }

    /**
     * A null input returns null without parsing. Text that does not match is logged and also
     * returns null. Each call builds a new SimpleDateFormat, so no formatter instance is shared
     * between threads. parse(String) stops after the pattern, so trailing characters after the
     * offset are ignored.
     */
    fun parseApi(dateOrNull: String?): Date? {
        return try {
            dateOrNull?.let {
                SimpleDateFormat(apiDateTimeZoneFormat, Locale.FRANCE).parse(it)
            }
        } catch (error: ParseException) {
            Logger.error("Belsavel", "DateUtils.parseApi ParseException")
            null
        } catch (error: NumberFormatException) {
            Logger.error("Belsavel", "DateUtils.parseApi NumberFormatException")
            null
        } catch (error: NullPointerException) {
            Logger.error("Belsavel", "DateUtils.parseApi NullPointerException")
            null
        } catch (error: ArrayIndexOutOfBoundsException) {
            Logger.error("Belsavel", "DateUtils.parseApi ArrayIndexOutOfBoundsException")
            null
        }
    }

    /**
     * Reads only a yyyy-MM-dd prefix, so a full timestamp parses to midnight of its day. The
     * default lenient parsing rolls an out-of-range month or day into the next period instead of
     * failing.
     */
    fun parse(dateOrNull: String?): Date? {
        return try {
            dateOrNull?.let {
                SimpleDateFormat(apiDateOnlyFormat, Locale.FRANCE).parse(it)
            }
        } catch (error: ParseException) {
            Logger.error("Belsavel", "DateUtils.parse ParseException")
            null
        } catch (error: NullPointerException) {
            Logger.error("Belsavel", "DateUtils.parse NullPointerException")
            null
        }
    }

    /**
     * A date from the API, with or without its time: a value with a time part is read as
     * parseApi does, a plain date as parse does.
     */
    fun parseDate(dateOrNull: String?): Date? {
        // Any 'T' in the string sends it to parseApi. A null or T-free string goes to parse, which
        // returns null for null.
        return if (dateOrNull?.contains('T') == true) parseApi(dateOrNull) else parse(dateOrNull)
    }

    /**
     * The text must carry a dot and a millisecond fraction before the offset. Text without them
     * throws ParseException, which is logged, and the method returns null.
     */
    fun parseApiMicroSeconds(dateOrNull: String?): Date? {
        return try {
            dateOrNull?.let {
                SimpleDateFormat(apiMicroSecondsFormat, Locale.FRANCE).parse(it)
            }
        } catch (error: ParseException) {
            Logger.error("Belsavel", "DateUtils.parseApiMicroSeconds ParseException")
            null
        } catch (error: NullPointerException) {
            Logger.error("Belsavel", "DateUtils.parseApiMicroSeconds NullPointerException")
            null
        } catch (error: ArrayIndexOutOfBoundsException) {
            Logger.error(
                "Belsavel",
                "DateUtils.parseApiMicroSeconds ArrayIndexOutOfBoundsException"
            )
            null
        }
    }

    /**
     * Mutates and returns the same Calendar it receives. The minutes are rounded up to the next
     * multiple of five, then additionMinutes is added. For example, 10:07 with 15 becomes 10:10
     * and then 10:25, and 10:10 also ends at 10:25. Seconds and milliseconds are left unchanged.
     */
    fun roundToFiveMinutes(calendar: Calendar, additionMinutes: Int): Calendar {
        val minutes = calendar.get(Calendar.MINUTE)
        val remainder = minutes % 5
        if (remainder != 0) {
            calendar.add(Calendar.MINUTE, 5 - remainder)
        }
        calendar.add(Calendar.MINUTE, additionMinutes)
        return calendar
    }

    /**
     * Adds calendar days rather than fixed 24-hour spans, so the wall-clock time is kept across a
     * daylight-saving change.
     */
    fun addDays(date: Date, daysToAdd: Int): Date {
        val calendar = Calendar.getInstance().apply {
            time = date
            add(Calendar.DATE, daysToAdd)
        }
        return calendar.time
    }

    /**
     * Returns 23:59:59 of today unless the given date is later, so the result is never earlier
     * than the end of today.
     */
    fun latestOfEndOfToday(date: Date): Date {
        val endOfToday = endOfDay(Date())
        return if (endOfToday.after(date)) {
            endOfToday
        } else {
            date
        }
    }

    /**
     * Counts whole calendar days from compareDate's day to today. A future date gives a negative
     * count. The println calls write to standard output on every call.
     */
    fun daysSince(compareDate: Date): Int {
        // Both sides are moved to midnight, so the time of day on either date cannot add or remove
        // a day.
        val thatDay = startOfDay(compareDate)
        println("thatDay = $thatDay > ${thatDay.time}")
        val today = startOfDay(Calendar.getInstance().time)
        println("today = $today > ${today.time}")
        val diffInMillis: Long = today.time - thatDay.time
        // 86,400,000 ms per day, rounded to the nearest whole day so a one-hour daylight-saving
        // shift does not change the count. For example, 259,200,000 ms gives 3.
        val diffInDays: Int = Math.round(diffInMillis / 86_400_000.0).toInt()
        println("diffInMillis = $diffInMillis vs diffInDays = $diffInDays")
        return diffInDays
    }

    /**
     * Sets the same date to 00:00:00.000 in the default time zone. daysSince uses it for both of
     * its operands.
     */
    fun startOfDay(date: Date): Date {
        val cal = Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return cal.time
    }

    /**
     * Sets the day to the 1st and the time to 00:00:00.000, keeping the month and year.
     */
    fun startOfMonth(date: Date): Date {
        val cal = Calendar.getInstance().apply {
            time = date
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return cal.time
    }

    /**
     * A null date gives an empty string. The instant is written in the default time zone, followed
     * by that zone's offset.
     */
    fun formatApi(dateOrNull: Date?): String {
        return dateOrNull?.let {
            val dateFormat = SimpleDateFormat(apiDateTimeZoneFormat, Locale.FRANCE)
            dateFormat.format(it)
        }.orEmpty()
    }

    fun formatDateOnly(dateOrNull: Date?): String {
        return dateOrNull?.let {
            val dateFormat = SimpleDateFormat(apiDateOnlyFormat, Locale.FRANCE)
            dateFormat.format(it)
        }.orEmpty()
    }

    /**
     * Writes the UTC wall-clock time without an offset. For example, 14:30 in a +0200 zone comes
     * out as 12:30.
     */
    fun formatUtc(dateOrNull: Date?): String {
        val dateFormat = SimpleDateFormat(apiDateTimeFormat, Locale.FRANCE).apply {
            timeZone = SimpleTimeZone(0, "UTC")
        }
        return dateOrNull?.let { dateFormat.format(it) }.orEmpty()
    }

    /**
     * The branches are tried in order, so each one only sees dates that the earlier branches
     * rejected. A null date gives an empty string.
     */
    fun formatRelative(context: Context, dateOrNull: Date?, areYouInTheSameDay: Boolean): String {
        return dateOrNull?.let {
            val now = Date()
            when {
                // A date less than an hour old gets the minute-count string. The count uses
                // integer division, so 125,000 ms ago gives 2.
                now.time - 60 * 60 * 1000 < it.time -> {
                    context.getString(
                        R.string.relative_date_minutes_ago,
                        (now.time - it.time) / 1000 / 60
                    )
                }
                // A date over an hour old but still on today's calendar day shows only its clock
                // time.
                isToday(it) -> {
                    formatTime(it)
                }
                // 7*24*60*60*1000 is 604,800,000, which fits in an Int before it joins the Long
                // subtraction. Dates within the past week land here.
                now.time - 7 * 24 * 60 * 60 * 1000 < it.time -> {
                    // The flag chooses between the weekday with its time and the abbreviated
                    // weekday alone.
                    if (areYouInTheSameDay) {
                        formatWeekdayTime(it)
                    } else {
                        formatShortWeekday(it)
                    }
                }
                else -> {
                    // Dates older than a week get either day, month and time, or day and short
                    // month only.
                    if (areYouInTheSameDay) {
                        formatDateTime(it)
                    } else {
                        formatDayMonthShort(it)
                    }
                }
            }
        }.orEmpty()
    }

    /**
     * Returns the full weekday name. The default locale argument is read from languageUtils on
     * each call.
     */
    fun getDayOfWeekName(dateOrNull: Date?, locale: Locale = languageUtils.getLocale()): String {
        return dateOrNull?.let {
            val dateFormat = SimpleDateFormat("EEEE", locale)
            dateFormat.format(it)
        }.orEmpty()
    }

    /**
     * Builds this week's date for the given weekday and returns its long display name in the
     * languageUtils locale. The first letter is titlecased with the device default locale.
     */
    fun getDayName(day: RegularRideTimeBean.Weekday): String? {
        val calendar = Calendar.getInstance().apply {
            time = Date()
            // Day ordinals start on Monday, which is Calendar.MONDAY (2)
            set(Calendar.DAY_OF_WEEK, day.ordinal + 2)
        }
        return calendar.getDisplayName(
            Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            languageUtils.getLocale()
        )?.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    }

    /**
     * Returns the full weekday name followed by the unpadded day of the month.
     */
    fun formatDayOfWeekAndDay(dateOrNull: Date?): String {
        return dateOrNull?.let {
            val dateFormat = SimpleDateFormat("EEEE d", languageUtils.getLocale())
            dateFormat.format(it)
        }.orEmpty()
    }

    /**
     * Returns the full weekday, day and full month. Danish puts a dot after the day, Euskara puts
     * the month first, and every other language uses the default order.
     */
    fun formatFullDate(dateOrNull: Date?): String {
        return dateOrNull?.let {
            when (languageUtils.getLanguage()) {
                Language.DANISH.code -> {
                    val dateFormat = SimpleDateFormat("EEEE d. MMMM", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                Language.EUSKARA.code -> {
                    val dateFormat = SimpleDateFormat("MMMM d, EEEE", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                else -> {
                    val dateFormat = SimpleDateFormat("EEEE d MMMM", languageUtils.getLocale())
                    dateFormat.format(it)
                }
            }
        }.orEmpty()
    }

    /**
     * Returns only the abbreviated weekday name in the languageUtils locale.
     */
    fun formatShortWeekday(dateOrNull: Date?): String {
        return dateOrNull?.let {
            val dateFormat = SimpleDateFormat("EEE", languageUtils.getLocale())
            dateFormat.format(it)
        }.orEmpty()
    }

    /**
     * In SimpleDateFormat, EE and EEE both give the abbreviated weekday, so the Euskara branch
     * differs from the others only in its order.
     */
    fun formatShortDate(dateOrNull: Date?): String {
        return dateOrNull?.let {
            when (languageUtils.getLanguage()) {
                Language.DANISH.code -> {
                    val dateFormat = SimpleDateFormat("EEE d. MMM", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                Language.EUSKARA.code -> {
                    val dateFormat = SimpleDateFormat("MMM d, EE", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                else -> {
                    val dateFormat = SimpleDateFormat("EEE d MMM", languageUtils.getLocale())
                    dateFormat.format(it)
                }
            }
        }.orEmpty()
    }

    /**
     * The day and month are zero-padded and the year has four digits. Euskara puts the year first.
     */
    fun formatNumericDate(dateOrNull: Date?): String {
        return dateOrNull?.let {
            when (languageUtils.getLanguage()) {
                Language.DANISH.code -> {
                    val dateFormat = SimpleDateFormat("dd.MM.yyyy", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                Language.EUSKARA.code -> {
                    val dateFormat = SimpleDateFormat("yyyy/MM/dd", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                else -> {
                    val dateFormat = SimpleDateFormat("dd/MM/yyyy", languageUtils.getLocale())
                    dateFormat.format(it)
                }
            }
        }.orEmpty()
    }

    /**
     * Uses the 24-hour clock in every branch. For example, 9:05 becomes 09:05 for Spanish and
     * Euskara, 09.05 for Danish, and 09h05 by default, where 'h' is a quoted literal.
     */
    fun formatWeekdayTime(dateOrNull: Date?): String {
        return dateOrNull?.let {
            when (languageUtils.getLanguage()) {
                Language.SPANISH.code, Language.EUSKARA.code -> {
                    val dateFormat = SimpleDateFormat("EEE HH:mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                Language.DANISH.code -> {
                    val dateFormat = SimpleDateFormat("EEE HH.mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                else -> {
                    val dateFormat = SimpleDateFormat("EEE HH'h'mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
            }
        }.orEmpty()
    }

    /**
     * Rebuilds the date as a LocalDate from its parts and formats it in the locale's long style,
     * which includes the year.
     */
    fun formatLongDate(dateOrNull: Date?): String {
        return dateOrNull?.let {
            // LocalDate.of takes months 1 to 12, so one is added to the value from
            // DateParts.month.
            val localDate = LocalDate.of(
                DateParts.year(it),
                DateParts.month(it) + 1,
                DateParts.dayOfMonth(it)
            )
            val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
                .withLocale(languageUtils.getLocale())
            formatter.format(localDate)
        }.orEmpty()
    }

    /**
     * Dates in the current year show the day and month without a year. Other dates get the long
     * localized form with the year.
     */
    fun formatSmartDate(date: Date): String {
        return if (isThisYear(date)) {
            formatDayMonth(date)
        } else {
            formatLongDate(date)
        }
    }

    /**
     * Returns the day and full month name. Danish adds a dot after the day.
     */
    private fun formatDayMonth(dateOrNull: Date?): String {
        return dateOrNull?.let {
            when (languageUtils.getLanguage()) {
                Language.DANISH.code -> {
                    val dateFormat = SimpleDateFormat("d. MMMM", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                else -> {
                    val dateFormat = SimpleDateFormat("d MMMM", languageUtils.getLocale())
                    dateFormat.format(it)
                }
            }
        }.orEmpty()
    }

    /**
     * Returns the full month name and the four-digit year.
     */
    fun formatMonthYear(dateOrNull: Date?): String {
        return dateOrNull?.let {
            val dateFormat = SimpleDateFormat("MMMM yyyy", languageUtils.getLocale())
            dateFormat.format(it)
        }.orEmpty()
    }

    /**
     * Returns the day and abbreviated month. Danish adds a dot after the day.
     */
    fun formatDayMonthShort(dateOrNull: Date?): String {
        return dateOrNull?.let {
            when (languageUtils.getLanguage()) {
                Language.DANISH.code -> {
                    val dateFormat = SimpleDateFormat("d. MMM", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                else -> {
                    val dateFormat = SimpleDateFormat("d MMM", languageUtils.getLocale())
                    dateFormat.format(it)
                }
            }
        }.orEmpty()
    }

    /**
     * Returns the day, month and time, with the same per-language time separators as formatTime.
     * Euskara puts the month first.
     */
    fun formatDateTime(dateOrNull: Date?): String {
        return dateOrNull?.let {
            when (languageUtils.getLanguage()) {
                Language.SPANISH.code -> {
                    val dateFormat = SimpleDateFormat("d MMM HH:mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                Language.DANISH.code -> {
                    val dateFormat = SimpleDateFormat("d. MMM HH.mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                Language.EUSKARA.code -> {
                    val dateFormat = SimpleDateFormat("MMM d, HH:mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                else -> {
                    val dateFormat = SimpleDateFormat("d MMM HH'h'mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
            }
        }.orEmpty()
    }

    /**
     * Returns the 24-hour time with a colon, a dot or a literal 'h' between hours and minutes,
     * depending on the language.
     */
    fun formatTime(dateOrNull: Date?): String {
        return dateOrNull?.let {
            when (languageUtils.getLanguage()) {
                Language.SPANISH.code, Language.EUSKARA.code -> {
                    val dateFormat = SimpleDateFormat("HH:mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                Language.DANISH.code -> {
                    val dateFormat = SimpleDateFormat("HH.mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
                else -> {
                    val dateFormat = SimpleDateFormat("HH'h'mm", languageUtils.getLocale())
                    dateFormat.format(it)
                }
            }
        }.orEmpty()
    }

    /**
     * Subtracting one from DAY_OF_MONTH rolls back across month and year boundaries.
     */
    private fun isYesterday(date: Date): Boolean {
        val calNow = Calendar.getInstance().apply {
            time = Calendar.getInstance().time
            add(Calendar.DAY_OF_MONTH, -1)
        }
        val calDate = Calendar.getInstance().apply {
            time = date
        }
        return calNow.get(Calendar.YEAR) == calDate.get(Calendar.YEAR) &&
            calNow.get(Calendar.MONTH) == calDate.get(Calendar.MONTH) &&
            calNow.get(Calendar.DAY_OF_MONTH) == calDate.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * The checks run in order: today, yesterday, the last seven days by weekday name, and
     * otherwise a fixed localized string. The weekday name here comes from the device default
     * locale, not from languageUtils, and is passed through WeekdayNames.translate.
     */
    fun getRelativeLabel(context: Context, dateOrNull: Date?): String {
        return dateOrNull?.let {
            when {
                isToday(it) -> context.getString(R.string.label_today)
                isYesterday(it) -> context.getString(R.string.label_yesterday)
                // Any date later than seven days ago that is not today or yesterday reaches this
                // branch, including every future date after today.
                Date().time - 7 * 24 * 60 * 60 * 1000 < it.time -> {
                    val cal = Calendar.getInstance().apply {
                        time = it
                    }
                    WeekdayNames.translate(
                        cal.getDisplayName(
                            Calendar.DAY_OF_WEEK,
                            Calendar.LONG,
                            Locale.getDefault()
                        ).orEmpty()
                    )
                }
                else -> context.getString(R.string.relative_date_on)
            }
        }.orEmpty()
    }

    /**
     * Returns a two-element array holding the earliest and latest times allowed for picking a time
     * around the match.
     */
    fun getDateRange(matchBean: MatchBean): Array<Date> {
        val currentDate = Calendar.getInstance()

        // A match without a date falls back to the current time.
        val startDate = matchBean.getDate() ?: currentDate.time

        val startDateNormalized = startDate.let {
            return@let Date(it.time)
        }

        // The starting window runs from one hour before to one hour after the match time.
        var startDateUpdated = addMinutes(startDateNormalized, -60)
        var endDateUpdated = addMinutes(startDateNormalized, 60)

        // The earliest allowed instant is now plus delaySeconds. For example, 1800 gives now plus
        // 30 minutes.
        val matchDate = Date(currentDate.time.time + matchBean.delaySeconds * 1000)

        if (startDateUpdated.before(matchDate)) {
            startDateUpdated = matchDate
        }

        // If the lower bound has moved to another day, in either direction, it is reset to 00:00
        // of the match day. Its seconds and milliseconds keep the match time's values.
        if (!isSameDay(startDateUpdated, startDateNormalized)) {
            // If the min date falls on another day, limit the range to 00:00 on the day of the match.
            val calendarWithLimitedMinimum = Calendar.getInstance().apply {
                time = startDateNormalized
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
            }
            startDateUpdated = calendarWithLimitedMinimum.time
        }

        // The match day's 23:59, with the seconds taken from the match time, caps the upper bound.
        val endOfStartDateDay = Calendar.getInstance().apply {
            time = startDateNormalized
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
        }.time

        // If the max date is after the end of the day, limit the range to 23:59.
        if (endDateUpdated.after(endOfStartDateDay)) {
            endDateUpdated = endOfStartDateDay
        }

        // For example, take a match at 10:00 whose earliest allowed time is 23:50 the same day.
        // The start becomes 23:50 and the end is clipped to 11:00, so the end becomes 00:50 the
        // next day, past the 23:59 cap.
        if (endDateUpdated.before(startDateUpdated)) {
            // By default, extend to +1h so we have at least 1h to pick the time.
            endDateUpdated = addMinutes(startDateUpdated, 60)
        }

        return arrayOf(startDateUpdated, endDateUpdated)
    }

    /**
     * Returns a new Date and leaves the argument untouched.
     */
    private fun addMinutes(date: Date, minutesCount: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MINUTE, minutesCount)
        return calendar.time
    }

    /**
     * The lists are built once, when the companion is first used, with the default locale at that
     * moment. Later locale changes do not rebuild them.
     */
    companion object {

        /**
         * Holds 24 zero-padded entries, from "00" to "23".
         */
        private val hours = IntArray(24) { it }.map {
            String.format(Locale.getDefault(), "%02d", it)
        }

        /**
         * Holds 12 entries, from "00" to "55" in steps of five, matching the step used by
         * roundToFiveMinutes.
         */
        private val minutes = IntArray(12) { it * 5 }.map {
            String.format(Locale.getDefault(), "%02d", it)
        }

        /**
         * Each call returns the same list instance.
         */
        fun getHours(): List<String> {
            return hours
        }

        fun getMinutes(): List<String> {
            return minutes
        }
    }
}
