package viewmodel

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.checkUserForExternalToken
import app.api.linkAuthentication
import app.belsavel.signin.Customization
import app.belsavel.signin.TokenProvider
import app.date.SingleLiveEvent
import app.remoteconfig.SessionStore
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The start screen: decides whether a stored session goes straight to Home, and signs in with the
 * token of an outside provider (Google, SSO). A provider token that has no account yet leads to
 * sign-up with that token.
 */
class StartViewModel @Inject constructor(
    private val apiClient: ApiClient,
    private val sessionStore: SessionStore
) : BaseViewModel() {

    /** The provider of a new sign-in; null when a stored session is resumed. */
    val loginSuccessEvent = SingleLiveEvent<Customization?>()

    /** The provider and its token, for an account still to be created. */
    val signUpRequiredEvent = SingleLiveEvent<Pair<TokenProvider, String>>()

    /** A token without its user: the session cannot be resumed and is dropped. */
    val sessionExpiredEvent = SingleLiveEvent<Unit>()

    /** No session at all: web sign-in cookies left by an earlier account are dropped. */
    val logoutEvent = SingleLiveEvent<Unit>()

    /** The id of a view clicked while loading, clicked again once ready. */
    val autoClickEvent = SingleLiveEvent<Int>()

    private var loaded = false
    private var signingIn = false
    private var pendingClickId: Int? = null

    fun load() {
        when {
            sessionStore.isLoggedIn() -> loginSuccessEvent.value = null
            sessionStore.hasSession() -> sessionExpiredEvent.value = Unit
            else -> logoutEvent.value = Unit
        }
        loaded = true
        replayPendingClick()
    }

    fun isReady(): Boolean = loaded && !signingIn

    /** Only the last click made while loading is kept; it is replayed when loading ends. */
    fun onClickWhileLoading(viewId: Int) {
        pendingClickId = viewId
    }

    fun loginWithToken(provider: TokenProvider, token: String) {
        if (signingIn) return
        signingIn = true
        viewModelScope.launch {
            setLoading(true)
            val params = Bundle().apply { putString(provider.tokenType, token) }
            val check = withContext(Dispatchers.IO) { apiClient.checkUserForExternalToken(provider, params) }
            val userExists = check.getOrElse {
                finishSignIn()
                handleError(it)
                return@launch
            }
            // The server may hand back its own token for the provider; it replaces the one given.
            val issuedToken = userExists.token ?: token
            if (!userExists.exists) {
                finishSignIn()
                signUpRequiredEvent.value = provider to issuedToken
                return@launch
            }
            val result = withContext(Dispatchers.IO) { apiClient.linkAuthentication(provider, issuedToken, null) }
            finishSignIn()
            result
                .onSuccess { outcome ->
                    sessionStore.setToken(outcome.user.token)
                    sessionStore.userId = outcome.user.uuid
                    loginSuccessEvent.value = provider
                }
                .onFailure { handleError(it) }
        }
    }

    private fun finishSignIn() {
        signingIn = false
        setLoading(false)
        replayPendingClick()
    }

    private fun replayPendingClick() {
        val viewId = pendingClickId ?: return
        if (isReady()) {
            pendingClickId = null
            autoClickEvent.value = viewId
        }
    }
}
