/*
 * Binds each rating to a row showing the reviewer's picture and name, the carpool count, the score
 * and the comment. The fragment swaps the whole list through the ratings property each time a page
 * arrives, and every row is then redrawn.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.ImageManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Rating
import app.ui.binding.RatingItemBinding
import fr.belsavel.belsavel.R

/** One row a rating: who gave it, after how many carpools, the score out of 5 and the comment. */
class RatingsListAdapter(private val imageManager: ImageManager) : RecyclerView.Adapter<RatingsListAdapter.RatingViewHolder>() {

    /**
     * Every assignment redraws all rows, even one that only appends a page.
     */
    var ratings: List<Rating> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class RatingViewHolder(val binding: RatingItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingViewHolder =
        RatingViewHolder(RatingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = ratings.size

    override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
        val rating = ratings[position]
        val context = holder.itemView.context
        val reviewer = rating.reviewer
        // A rating without a reviewer still binds: null URL and gender reach the image loader and
        // the name stays empty.
        imageManager.loadProfilePicture(reviewer?.pictureUrl, holder.binding.pictureImageView, reviewer?.gender)
        holder.binding.nameTextView.text = reviewer?.displayName.orEmpty()
        // carpoolCount both picks the plural form and fills in the number, e.g. 1 gives the
        // singular text, 3 the plural.
        holder.binding.carpoolCountTextView.text =
            context.resources.getQuantityString(R.plurals.ratings_list_carpool_count, rating.carpoolCount, rating.carpoolCount)
        holder.binding.ratingTextView.text = context.getString(R.string.ratings_list_rating, rating.rating)
        holder.binding.commentTextView.text = rating.comment
        // Set both ways because holders are reused, so a row without a comment never keeps an
        // earlier row's comment.
        holder.binding.commentTextView.visibility = if (rating.comment.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
