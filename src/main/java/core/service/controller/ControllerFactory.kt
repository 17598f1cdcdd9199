/*
 * Builds a Controller for a given AccessibilityHost; each implementation decides how.
 */
package core.service.controller

import app.accessibility.AccessibilityHost
import core.service.Controller

interface ControllerFactory {
    fun createController(host: AccessibilityHost): Controller
}
