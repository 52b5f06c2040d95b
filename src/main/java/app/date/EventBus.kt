package app.date

import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/**
 * The app's event buses. Events may be posted from any thread; a subscriber that touches views
 * moves to the main thread itself.
 */
object EventBus {

    private val defaultBus = Bus(ThreadEnforcer.ANY, "default")

    private val secondaryBus = Bus(ThreadEnforcer.ANY, "secondary")

    @JvmStatic
    fun getDefault(): Bus = defaultBus

    /**
     * Screens that follow both buses register on this one next to the default one.
     */
    @JvmStatic
    fun secondaryBus(): Bus = secondaryBus
}
