package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.linkAuthentication
import app.auth.LoginOutcome
import app.belsavel.signin.TokenProvider
import app.data.AccountRepository
import app.date.SingleLiveEvent
import app.remoteconfig.SessionStore
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * First sign-up step: the terms of use and the data policy are accepted. With the token of an
 * outside provider (SSO, Google) the account is then made from that token; without one the user
 * goes on to the sign-up form. A signed-in user accepts a newer version here too.
 */
class LegalDocumentAcceptViewModel @AssistedInject constructor(
    private val accountRepository: AccountRepository,
    private val apiClient: ApiClient,
    private val sessionStore: SessionStore,
    @Assisted val tokenProvider: TokenProvider?,
    @Assisted val issuedToken: String?
) : BaseViewModel() {

    /** The documents are accepted and the account is to be made with the sign-up form. */
    val signUpFormEvent = SingleLiveEvent<Unit>()

    /** The provider's token signed the user in; the outcome tells whether the account is new. */
    val accountLinkedEvent = SingleLiveEvent<LoginOutcome>()

    fun accept() {
        viewModelScope.launch {
            setLoading(true)
            withContext(Dispatchers.IO) {
                // The stored version of each, the one the acceptance check reads, is accepted.
                LEGAL_DOCUMENTS.forEach { documentName ->
                    accountRepository.getLegalDocument(documentName)?.let(accountRepository::saveLegalDocument)
                }
            }
            val provider = tokenProvider
            val token = issuedToken
            if (provider == null || token == null) {
                setLoading(false)
                // A signed-in user, asked again for a newer version, goes back to where they were.
                if (sessionStore.isLoggedIn()) finish.value = true else signUpFormEvent.value = Unit
                return@launch
            }
            val result = withContext(Dispatchers.IO) { apiClient.linkAuthentication(provider, token, null) }
            setLoading(false)
            result
                .onSuccess { outcome ->
                    sessionStore.setToken(outcome.user.token)
                    sessionStore.userId = outcome.user.uuid
                    accountLinkedEvent.value = outcome
                }
                .onFailure { handleError(it) }
        }
    }

    companion object {
        /** The documents a new user accepts, by the names the local legal document table keeps. */
        private val LEGAL_DOCUMENTS = listOf("eula", "data_policy")

        fun provideFactory(assistedFactory: AssistedFactory, tokenProvider: TokenProvider?, issuedToken: String?): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(tokenProvider, issuedToken) as T
                }
            }
        }
    }

    @dagger.assisted.AssistedFactory
    fun interface AssistedFactory {
        fun create(tokenProvider: TokenProvider?, issuedToken: String?): LegalDocumentAcceptViewModel
    }
}
