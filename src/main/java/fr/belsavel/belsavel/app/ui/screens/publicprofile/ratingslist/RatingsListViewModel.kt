/*
 * Pages through the ratings a user received, keeping them in one growing list. loadNextPage
 * fetches page nextPage from the repository and appends its results. It records the total the
 * server gives, so that loading stops once the list reaches that total.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.RatingRepository
import app.model.Rating
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import user.UserBean

/**
 * The ratings [profile] received, loaded page by page: each page is added to the ones already
 * shown, until all total_count ratings are there.
 */
class RatingsListViewModel @AssistedInject constructor(
    private val ratingRepository: RatingRepository,
    @Assisted
    val profile: UserBean
) : BaseViewModel() {

    val ratings = MutableLiveData<List<Rating>>(emptyList())
    private var nextPage = 1
    /**
     * -1 means no page has answered yet, so the total is unknown and loading may go on.
     */
    private var totalCount = -1

    /** Loads the next page, unless one is loading or every rating is shown. */
    fun loadNextPage() {
        // Without a user id there is nothing to request.
        val userId = profile.uuid ?: return
        val shown = ratings.value.orEmpty()
        // With a total of 25 and pages of 10, calls after the third page find 25 shown and return.
        if (isLoading.value == true || (totalCount >= 0 && shown.size >= totalCount)) return
        viewModelScope.launch {
            setLoading(true)
            val result = ratingRepository.getRatings(userId, nextPage)
            setLoading(false)
            result.onSuccess { page ->
                // No page (404) means no rating at all.
                totalCount = page?.totalCount ?: shown.size
                if (page != null && page.results.isNotEmpty()) {
                    // The page number advances only when a page brings results.
                    nextPage++
                    ratings.value = shown + page.results
                } else {
                    // An empty or missing page fixes the total at what is shown, so later calls
                    // stop instead of asking for the same page again.
                    totalCount = shown.size
                    ratings.value = shown
                }
            }
            handleError(result)
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(profile: UserBean): RatingsListViewModel
    }

    companion object {
        fun provideFactory(assistedFactory: AssistedFactory, profile: UserBean): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored: this factory always builds a RatingsListViewModel for
                    // the given profile.
                    return assistedFactory.create(profile) as T
                }
            }
        }
    }
}
