/*
 * Receives three separate notifications about an action: it started, it finished, or it was reset.
 */
package core.service.action

interface ActionListener {
    fun onActionStarted()

    fun onActionFinished()

    fun onActionReset()
}
