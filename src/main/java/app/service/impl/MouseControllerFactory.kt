/*
 * Factory used by the controller machinery. Each call builds a new MouseController bound to the
 * given accessibility host.
 */
package app.service.impl

import app.accessibility.AccessibilityHost
import app.service.mouse.MouseController
import core.service.Controller
import core.service.controller.ControllerFactory

class MouseControllerFactory : ControllerFactory {
    override fun createController(accessibilityServiceExt: AccessibilityHost): Controller {
        return MouseController(accessibilityServiceExt)
    }
}
