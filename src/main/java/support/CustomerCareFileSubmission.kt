/*
 * Pairs a file with its chat message as one immutable value with generated equality.
 */
package support

import app.chat.ChatMessage as ChatMessageBean
import java.io.File

data class CustomerCareFileSubmission(val file: File, val chatMessageBean: ChatMessageBean)
