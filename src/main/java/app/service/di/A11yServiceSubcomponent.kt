/*
 * Injector that fills the @Inject fields of a MouseController instance.
 */
package app.service.di

import app.service.mouse.MouseController
import core.di.Injector

interface A11yServiceSubcomponent : Injector {
    fun inject(instance: MouseController)
}
