/*
 * Opens LauncherActivity under Robolectric and prints what a user sees first: the action bar
 * title, and the newest dialog's title, message and both button labels if it is showing. It then
 * prints every visible text in the activity window.
 */
package com.zalnera.ease_mouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.ease_apps_common.ui.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTest;

/**
 * Not a test: the README's start command. It opens the launcher as a user would and prints the
 * dialog and the texts that it shows.
 */
public class ShowLauncher extends AppTest {
    @Test
    public void show() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        // Idling lets posted start-up work run before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launcher: " + activity.getActionBar().getTitle());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A dialog lives in its own window, so its texts are printed here and are not found by the
        // walk of the activity's views.
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shown = shadowOf(dialog);
            System.out.println("Dialog: " + shown.getTitle() + "\n" + shown.getMessage());
            System.out.println("Buttons: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + " / " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        }
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks depth first: a shown TextView is printed, a ViewGroup is descended into, and anything
     * else is skipped. isShown is also false when an ancestor is hidden.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
