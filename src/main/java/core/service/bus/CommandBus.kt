/*
 * Wraps its own EventBus instance rather than the default one, so only subscribers registered here
 * receive what is posted to eventBus.
 */
package core.service.bus

import org.greenrobot.eventbus.EventBus

/**
 * Carries commands and MinimizeEvent from the input side to the controller.
 */
class CommandBus {
    val eventBus = EventBus()

    fun register(subscriber: Any) {
        eventBus.register(subscriber)
    }

    fun unregister(subscriber: Any) {
        eventBus.unregister(subscriber)
    }
}
