/*
 * Displays a list of challenges in a RecyclerView. The owner fills items, and each item chooses
 * its own view type through getViewType. onCreateViewHolder inflates a footer for type 38 and a
 * challenge card for type 41. Binding a card stores the Challenge as the card root's tag, and the
 * holder's click handler reads a Challenge tag back from the clicked view to pass its uuid and
 * binding to the listener.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account.challenges

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.ImageManager
import androidx.recyclerview.widget.RecyclerView
import model.Challenge
import app.ui.binding.CardItemBinding
import app.ui.binding.LinearRootBinding
import app.date.DateUtils
import fr.belsavel.belsavel.R
import app.list.ListItem

class AccountChallengesAdapter(
    private val context: Context,
    private val dateUtils: DateUtils,
    private val imageManager: ImageManager,
    val onChallengeItemClickListener: OnChallengeItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The owner fills and clears this list directly and must call a notify method after changing
     * it; the adapter itself never modifies the list.
     */
    val items = ArrayList<ListItem>()

    override fun getItemCount(): Int = items.size

    /**
     * Asks the item at the position for its type; if the lookup throws
     * ArrayIndexOutOfBoundsException, the method falls through and reports 6.
     */
    override fun getItemViewType(position: Int): Int {
        try {
            return items[position].getViewType()
        } catch (e: ArrayIndexOutOfBoundsException) {
        }
        return 6
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Only challenge cards are bound; footer holders keep the layout exactly as it was
        // inflated.
        when (holder) {
            is ChallengeViewHolder -> bindChallenge(holder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            38 -> FooterViewHolder(
                LinearRootBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
            41 -> ChallengeViewHolder(
                CardItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
            else -> {
                // Any type other than 38 or 41 ends here, so every kind of item placed in items
                // needs a branch above.
                throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
            }
        }
    }

    private fun bindChallenge(
        challengeViewHolder: ChallengeViewHolder,
        position: Int
    ) {
        // Assumes the item reporting type 41 is a Challenge; any other item at this position
        // fails the cast.
        val challenge = items[position] as Challenge
        val progressTotalStr = dateUtils.formatSmartDate(challenge.startDate)
        val deadlineDateStr = dateUtils.formatSmartDate(challenge.endDate)
        // Order matters: the string resource receives the start date as its first format argument
        // and the end date as its second.
        val actualsStr = arrayOf(progressTotalStr, deadlineDateStr)

        // load image
        imageManager.loadCircle(challenge.imageUrl, challengeViewHolder.binding.imageView)

        // set status
        challengeViewHolder.binding.tagStatusView.setStatus(challenge.status)

        // all text contents
        challengeViewHolder.binding.labelView.text =
            context.getString(R.string.account_challenges_basic_challenge_valid_from, *actualsStr)
        challengeViewHolder.binding.titleView.text = challenge.title
        challengeViewHolder.binding.bodyView.text = challenge.shortDescription

        // set tag with challenge model
        challengeViewHolder.binding.root.tag = challenge
    }

    interface OnChallengeItemClickListener {
        fun onChallengeItemClick(
            challengeId: String,
            binding: CardItemBinding
        )
    }

    /**
     * One holder is reused for many positions, so the challenge is not captured when the holder is
     * created; onClick looks it up from the view tag at click time instead.
     */
    private inner class ChallengeViewHolder(val binding: CardItemBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.cardView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            run {
                // Casts the clicked view's tag to Challenge; a view without a Challenge tag fails
                // the cast.
                val id = (view.tag as Challenge).challengeUuid
                onChallengeItemClickListener.onChallengeItemClick(id, binding)
            }
        }
    }

    private inner class FooterViewHolder(view: LinearRootBinding) :
        RecyclerView.ViewHolder(view.root)
}
