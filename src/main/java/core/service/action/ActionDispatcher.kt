/*
 * The contract between pointer input and its effects: pointer moves and clicks, command execution,
 * a pause switch and one listener.
 */
package core.service.action

import d.a.b.command.Command

interface ActionDispatcher {
    fun setListener(listener: ActionListener)

    /**
     * While paused, clicks dispatch nothing.
     */
    fun pause()

    fun resume()

    /**
     * The pointer moved to the point.
     */
    fun moveTo(x: Int, y: Int)

    /**
     * The pointer clicked at the point.
     */
    fun dragTo(x: Int, y: Int)

    fun run(command: Command)
}
