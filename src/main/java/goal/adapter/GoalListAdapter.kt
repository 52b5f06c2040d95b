/*
 * Turns a list of ListItem entries into RecyclerView rows, inflating a goal row for view type 35
 * and a footer row for view type 38. getItemViewType asks each item for its type,
 * onCreateViewHolder maps that type to a holder, and onBindViewHolder fills only goal rows,
 * reading a GoalBean at the bound position. Images are loaded through the injected ImageManager.
 * Callers fill the public items list directly, so they have to notify the adapter themselves after
 * changing it.
 */
package goal.adapter

import analytics.ImageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import beans.GoalBean
import app.ui.binding.GoalItemBinding
import app.ui.binding.LinearRootBinding
import app.list.ListItem

class GoalListAdapter(private val imageManager: ImageManager) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by every adapter callback; an entry at a goal-type position has to be a
     * GoalBean, or the cast in bindGoal throws ClassCastException.
     */
    val items = ArrayList<ListItem>()

    /**
     * Any view type other than 35 or 38 throws, so every ListItem has to report one of these two
     * types.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            35 -> {
                val binding = GoalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GoalViewHolder(binding)
            }

            38 -> {
                val binding = LinearRootBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FooterViewHolder(binding)
            }

            else -> throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
        }
    }

    /**
     * Only goal rows are bound; footer holders get no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GoalViewHolder -> bindGoal(holder, position)
        }
    }

    private fun bindGoal(holder: GoalViewHolder, position: Int) {
        val goal = items[position] as GoalBean
        val binding = holder.binding
        // Holders are recycled, so the status, progress and completion views are cleared first;
        // otherwise a row could keep the state of the goal it showed before.
        binding.statusText.background = null
        binding.statusText.text = ""
        binding.statusText.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.completedIcon.visibility = View.GONE

        binding.titleText.text = goal.title
        binding.subtitleText.text = goal.subtitle

        // Progress UI
        if (goal.hasProgress && !goal.isCompleted) {

            val current = goal.current
            val target = goal.target

            // The zero check avoids dividing by zero; with current 3 and target 4 the bar is set
            // to 75, and toInt truncates any fraction.
            if (current != null && target != null && target != 0) {
                val progress = ((current.toDouble() / target) * 100).toInt()
                binding.progressBar.progress = progress
                binding.progressBar.visibility = View.VISIBLE
            }

            // The status text is shown whenever progress applies, even when the bar stays hidden
            // because a value is missing.
            binding.statusText.text = "${goal.current}/${goal.target}"
            binding.statusText.visibility = View.VISIBLE
        }
// Completed UI
        if (goal.isCompleted) {
            binding.completedIcon.visibility = View.VISIBLE
        }

        // Completed goals load completedImageUrl and all others load imageUrl.
        if (goal.isCompleted) {
            imageManager.loadImage(goal.completedImageUrl, binding.imageView)
        } else {
            imageManager.loadImage(goal.imageUrl, binding.imageView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Falls back to type 6 when the item cannot be read
        return try {
            items[position].getViewType()
        } catch (e: ArrayIndexOutOfBoundsException) {
            6
        }
    }

    override fun getItemCount(): Int = items.size


    // -----------------------
    // ViewHolders
    // -----------------------

    private inner class GoalViewHolder(val binding: GoalItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private inner class FooterViewHolder(binding: LinearRootBinding) :
        RecyclerView.ViewHolder(binding.root)
}
