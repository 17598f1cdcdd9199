/*
 * Opens ErrorActivity and checks the dialog it shows: the message contains the app name, and the
 * positive button, labelled "Done", finishes the activity when clicked.
 */
package com.zalnera.ease_lib.a11y.accessibility_settings.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.zalnera.ease_mouse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTest;

public class ErrorActivityTest extends AppTest {
    // error screen: message names the app, Done finishes
    @Test
    public void messageAndDone() {
        ErrorActivity activity = Robolectric.setupActivity(ErrorActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(activity.getString(R.string.app_name)));
        assertEquals("Done", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
