package core.service.bus

/**
 * Posted when a finger lifts while the mouse is enabled; the controller then minimizes.
 */
class MinimizeEvent
