/*
 * Manages a pause period on the user profile: it loads the stored start and end dates, lets the
 * caller edit them, saves them or turns the pause off. Loading fills both the editable dates and a
 * saved copy. Saving and resuming send Bundle keys through LocalStore.updateMatch and report
 * through BaseViewModel's loading, success and error values. getPauseState compares the editable
 * dates with the saved copy.
 */
package app.settings2

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import app.date.DateUtils
import base.BaseViewModel
import kotlinx.coroutines.launch
import profile.UserProfile
import java.util.Date
import fr.belsavel.belsavel.R

class PauseSettingsViewModel(
  private val userMeRepository: LocalStore,
  private val dateUtils: DateUtils,
) : BaseViewModel() {
  /**
   * Only a successful save or resume changes this; loading settings leaves it as it was.
   */
  var enabled: Boolean = false

  val resultLiveData = MutableLiveData<UserProfile>()

  var startDate: Date? = null

  var endDate: Date? = null

  /**
   * Last range known to be stored, set by a load or a successful save and read by getPauseState.
   */
  private var savedStartDate: Date? = null
  private var savedEndDate: Date? = null

  fun saveDateRange() {
    val startDate = startDate
    val endDate = endDate
    if (startDate == null || endDate == null) {
      errorMessage.value = R.string.pause_no_date_range
      return
    }

    // Equal start and end dates pass, so a one-day pause is allowed; only a start after the end is
    // rejected.
    if (startDate > endDate) {
      errorMessage.value = R.string.error_invalid_pause_period_date
      return
    }
    viewModelScope.launch {
      setLoading(true)
      val data = Bundle()
      // Both dates are cut to the start of the day before formatting, so the time part is never
      // sent.
      data.putString(
        "pref_pause_start",
        dateUtils.formatApi(dateUtils.startOfDay(startDate)),
      )
      data.putString(
        "pref_pause_end",
        dateUtils.formatApi(dateUtils.startOfDay(endDate)),
      )
      val result = userMeRepository.updateMatch(data)
      setLoading(false)
      if (result.isSuccess) {
        enabled = true
        // The local copies taken when the method was called become the saved range, not edits made
        // while the request ran.
        savedStartDate = startDate
        savedEndDate = endDate
        requestSuccess.value = true
      }
      result.exceptionOrNull()?.let { handleError(result) }
    }
  }

  fun getPauseState(): String {
    // Example: when enabled with a saved range of the 1st to the 5th, moving the end to the 7th
    // gives "edited", and moving it back to the 5th gives "enabled" again.
    return when {
      !enabled -> "disabled"
      // Catch a case where the pause period date range hasn't been saved previously
      (savedStartDate == null && savedEndDate == null) || (startDate == savedStartDate && endDate == savedEndDate) -> "enabled"
      else -> "edited"
    }
  }

  fun resume() {
    viewModelScope.launch {
      setLoading(true)
      val data = Bundle()
      // Only the pause flag is sent, and the dates and their saved copies stay as they are.
      data.putString("pref_pause", "false")
      val result = userMeRepository.updateMatch(data)
      setLoading(false)
      if (result.isSuccess) {
        enabled = false
        requestSuccess.value = true
      }
      result.exceptionOrNull()?.let { handleError(result) }
    }
  }

  fun loadUserSettings() {
    viewModelScope.launch {
      try {
        val result = userMeRepository.loadMatch(false)
        // A failed load sets hasError and leaves the current dates untouched.
        if (result.exceptionOrNull() != null) {
          hasError.value = true
          return@launch
        }
        val profile = result.getOrThrow()
        startDate = profile.prefPauseStart
        endDate = profile.prefPauseEnd
        // The saved copies match the loaded values, so getPauseState sees no edit until the dates
        // change.
        savedStartDate = startDate
        savedEndDate = endDate
        resultLiveData.value = profile
      } catch (npe: NullPointerException) {
        hasError.value = true
      }
    }
  }
}
