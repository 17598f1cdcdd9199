/*
 * Holds a single static AppComponent, which is null until some code assigns it.
 */
package shared.base.core.inject;

import app.service.di.component.AppComponent;

public class LibInjector {
    public static AppComponent component;
}
