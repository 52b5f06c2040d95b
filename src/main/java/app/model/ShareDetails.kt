package app.model

/** What to share to invite people: the preview title, text and image, the link, and its kind. */
data class ShareDetails(
    val title: String,
    val description: String,
    val imageUrl: String,
    val shareUrl: String,
    val kind: String,
    val shareTitle: String
) : java.io.Serializable
