package shared.base.core.inject;

import android.content.DialogInterface;

import app.service.di.component.AppComponent;

public class LibInjector {
    public static AppComponent component;

    public static void runOnClick(Runnable action, DialogInterface dialog, int which) {
        action.run();
    }

    public static void runOnCancel(Runnable action, DialogInterface dialog) {
        action.run();
    }
}
