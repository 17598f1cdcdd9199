/*
 * One mutable flag, false until a caller sets it.
 */
package app.service.mouse

/**
 * Tracks whether a secondary or back button drag is in progress.
 */
class ButtonState {
    var dragging = false
}
