package beans

import app.list.ListItem

/**
 * A goal the user can reach in the app (first carpool, full profile…): its texts and pictures
 * (one for not yet done), and for an incremental goal the steps achieved out of the total.
 */
class GoalBean : ListItem {
    var title: String? = null
    var description: String? = null
    var pictureUrl: String? = null
    var pictureNotDoneUrl: String? = null
    var isIncremental: Boolean = false
    var achievedStep: Int = 0
    var totalSteps: Int = 0
    var isDone: Boolean = false

    /** Fixed view type 35 identifies a goal row in lists. */
    override fun getViewType(): Int = 35

    // The goal list reads the fields under these names.
    val subtitle: String? get() = description
    val hasProgress: Boolean get() = isIncremental
    val isCompleted: Boolean get() = isDone
    val current: Int get() = achievedStep
    val target: Int get() = totalSteps
    val imageUrl: String? get() = pictureNotDoneUrl
    val completedImageUrl: String? get() = pictureUrl
}
