/*
 * Confirmation runs as a dialog over the activity: the positive button starts a coroutine that
 * reads the match's other user id from the stored matches on a background thread, asks
 * UserRepository to delete that user, and on success posts DeleteMatchEvent for the match. Cancel,
 * back and every outcome of the coroutine end by finishing the activity. userRepository is a
 * lateinit filled by inject(), so reading it before that throws.
 */
package fr.belsavel.belsavel.app.ui.screens.match.blacklist

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.data.UserRepository
import app.database.AddressHistoryRepository
import app.date.EventBus
import common.IntentExtras
import events.DeleteMatchEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Asks the user to confirm hiding the other user of a match (extra_match_id); confirming
 * blacklists that user, forgets their matches and closes.
 */
class BlacklistConfirmActivity : BaseActivity() {

    lateinit var userRepository: UserRepository

    /**
     * Set before the component's injector runs, so a repeated inject() call does nothing.
     */
    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as BlacklistConfirmActivity_GeneratedInjector).injectBlacklistConfirmActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.match_opportunity_blacklist)
        // May be null when the extra is absent; it is passed on unchecked.
        val matchId = intent.getStringExtra(IntentExtras.EXTRA_MATCH_ID)
        // Back or a tap outside cancels the dialog, which finishes the activity just as Cancel
        // does.
        AlertDialog.Builder(this)
            .setMessage(R.string.blacklist_confirm_message)
            .setPositiveButton(R.string.blacklist_confirm_button) { _, _ -> blacklist(matchId) }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }

    private fun blacklist(matchId: String?) {
        lifecycleScope.launch {
            // Only the first stored match is used; an empty result leaves userId null.
            val userId = withContext(Dispatchers.IO) {
                AddressHistoryRepository.getMatches(databaseManager, matchId).firstOrNull()?.matchWithUuid
            }
            // With no other user found, nothing is deleted and no message is shown.
            if (userId != null) {
                userRepository.deleteUser(userId).onSuccess {
                    EventBus.getDefault().post(DeleteMatchEvent(matchId))
                }.onFailure {
                    Toast.makeText(this@BlacklistConfirmActivity, R.string.base_error_default, Toast.LENGTH_LONG).show()
                }
            }
            // Reached after success, failure or no user, so the screen closes in each case.
            finish()
        }
    }
}
