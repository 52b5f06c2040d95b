package items

import androidx.annotation.DrawableRes

/**
 * One symbol on a slot machine wheel; id is the symbol's drawable.
 */
class SlotItem(@DrawableRes val id: Int)
