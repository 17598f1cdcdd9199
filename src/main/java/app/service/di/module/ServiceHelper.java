/*
 * Returns a new MouseControllerFactory on each call; the component calls it once, when it first
 * builds ServiceController.
 */
package app.service.di.module;

import app.service.impl.MouseControllerFactory;
import core.service.controller.ControllerFactory;

public class ServiceHelper {
    public ControllerFactory provideControllerFactory() {
        return new MouseControllerFactory();
    }
}
