/*
 * Extends Application without adding fields, methods or overrides.
 */
package app.di;

import android.app.Application;

public class BaseApplication extends Application {
}
