/*
 * Runs the launcher screen, which leads the user through the permissions before showing the app
 * content. launch() brings it forward only when forced or when it already seems open. Each resume
 * checks the overlay permission. If it is granted, the accessibility prompt comes next, then the
 * PermissionFlow check, and finally SetupFragment or ContentFragment depending on whether setup is
 * done. The resumed flag gates every step, so callbacks that arrive after pause or state save do
 * nothing. A handler poller waits for the overlay permission and then relaunches.
 */
package com.zalnera.ease_apps_common.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;

import com.zalnera.ease_apps_common.R;
import com.zalnera.ease_apps_common.common.AccessibilityPrompt;
import com.zalnera.ease_apps_common.common.AppServices;
import com.zalnera.ease_apps_common.common.PermissionChecker;
import com.zalnera.ease_apps_common.common.PermissionFlow;
import com.zalnera.ease_apps_common.common.SettingsHolder;
import com.zalnera.ease_lib.util.AppInfo;

import java.util.List;

public class LauncherActivity extends FragmentActivity {
    /**
     * Set in onCreate and used as the "already open" answer whenever task information is
     * unavailable.
     */
    private static boolean launched = false;

    public static void launch(Context context, boolean force) {
        boolean isLaunched = false;
        // On Android 6+, the first app task's activity count decides; for example, numActivities 0
        // means not launched. With no tasks, no ActivityManager or an older OS, the static flag is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null) {
                List<ActivityManager.AppTask> containerTasks = activityManager.getAppTasks();
                if (containerTasks.size() > 0) {
                    isLaunched = containerTasks.get(0).getTaskInfo().numActivities > 0;
                } else {
                    isLaunched = launched;
                }
            } else {
                isLaunched = launched;
            }
        } else {
            isLaunched = launched;
        }
        
        // With force false and nothing launched, nothing is started.
        if (force || isLaunched) {
            Intent intent = new Intent(context, AppServices.instance.launcherClass());
            // start in a new task, clearing any activities above the launcher
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            intent.putExtra("started-programmatically", true);
            context.startActivity(intent);
        }
    }

    private PermissionFlow flowController;
    private Fragment currentFragment;
    private Dialog currentDialog;
    private final Handler handler = new Handler();
    private boolean osWarningShown = false;
    private boolean resumed = false;
    AccessibilityPrompt permissionGuard;
    /**
     * Checks every 300 ms. Once the permission is granted, it calls launch(false), which finds the
     * launcher open and brings it forward, and it stops rescheduling.
     */
    private Runnable permissionPoller = new Runnable() {
        @Override
        public final void run() {
            if (PermissionChecker.hasOverlayPermission(LauncherActivity.this)) {
                launch(LauncherActivity.this, false);
            } else {
                handler.postDelayed(permissionPoller, 300);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash starts on top of this activity and closes itself after 1.5 s.
        SplashActivity.start(this);
        // Set early so that launch() can use the flag as its fallback.
        LauncherActivity.launched = true;
        flowController = AppServices.instance.permissionFlow();
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(true);

        if (savedInstanceState != null) {
            // Restores the fragment saved under "fragment", so showContent reuses it instead of
            // creating a new one.
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        }

        // Display warning for old OS versions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (savedInstanceState != null) {
                // Restoring the flag keeps a recreated activity, for example after rotation, from
                // showing the warning again.
                osWarningShown = savedInstanceState.getBoolean("os_version_warning", false);
            }
            if (!osWarningShown) {
                osWarningShown = true;
                // Display alert (only once per activity instance)
                AppInfo appInfo = new AppInfo(this);
                String msg = "<strong>" + getResources().getText(R.string.launcher_important_label)
                        + "</strong><br />"
                        + getResources().getString(R.string.launcher_warning_old_android, appInfo.getAppName());
                // Html.fromHtml collapses plain newlines, so they are turned into line breaks
                // first.
                msg = msg.replace("\n", "<br />");
                Spanned spanned = Html.fromHtml(msg);
                currentDialog = new AlertDialog.Builder(this)
                        .setTitle(appInfo.getAppName())
                        .setMessage(spanned)
                        .setPositiveButton(getResources().getString(android.R.string.ok), null)
                        .create();
                currentDialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();

        if (resumed) {
            // Check overlay permission.
            if (PermissionChecker.hasOverlayPermission(this)) {
                // With the overlay permission present, the next step is the accessibility prompt.
                checkOverlayPermission();
            }
            else {
                // Show warning if we don't have overlay permission
                AppInfo appInfo = new AppInfo(this);
                // Continue goes to onContinueClicked; Cancel finishes the activity.
                currentDialog = new AlertDialog.Builder(this)
                        .setTitle(appInfo.getAppName())
                        .setMessage(getString(R.string.launcher_need_display_over_other_apps_permission, appInfo.getAppName()))
                        .setPositiveButton(getString(R.string.launcher_continue),
                                this::onContinueClicked)
                        .setNegativeButton(getString(android.R.string.cancel),
                                this::onExitClicked)
                        .create();
                currentDialog.show();
            }
        }
    }

    private void checkOverlayPermission() {
        if (resumed) {
            // Guide user through the Accessibility permission flow.
            permissionGuard = new AccessibilityPrompt(
                    AppServices.instance.permissionChecker(),
                    AppServices.instance.settingsHolder()
            );
            if (!permissionGuard.isEnabled()) {
                permissionGuard.show(this, new AccessibilityPrompt.PromptCallback() {
                    @Override
                    public final void onAccepted() {
                        startFlow();
                        permissionGuard = null;
                    }

                    @Override
                    public final void onDeclined() {
                        finish();
                        permissionGuard = null;
                    }
                });
            }
            else {
                startFlow();
            }
        }
    }

    private void startFlow() {
        final LauncherActivity activity = this;
        final Runnable goodToContinue = () -> activity.showContent();

        if (resumed) {
            // The first callback shows the content; the second releases the flow and finishes the
            // activity.
            flowController.check(
                    goodToContinue,
                    () -> activity.finishFlow()
            );
        }
    }

    private void showContent() {
        // Flow callbacks can arrive after pause. Committing a fragment transaction after the state
        // is saved would throw, so it is skipped.
        if (!resumed) return;

        // Add fragment depending on current status
        if (SettingsHolder.get().setupDone) {
            // Reuses the restored or earlier ContentFragment so its state carries over.
            if (currentFragment == null) {
                currentFragment = new ContentFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, currentFragment)
                    .commit();
        }
        else {
            // Cleared so that onSaveInstanceState stores no fragment while setup is showing.
            currentFragment = null;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SetupFragment())
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cleared here as well, so that no later flow step commits a transaction once the state is
        // saved.
        resumed = false;
        // Saved so that onCreate can skip the old-OS warning on recreation.
        outState.putBoolean("os_version_warning", osWarningShown);
        if (currentFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment", currentFragment);
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        // Open dialogs are dismissed so no window outlives the pause; onResume builds the
        // permission dialog again if it is still needed.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        if (permissionGuard != null) {
            if (permissionGuard.dialog != null) {
                permissionGuard.dialog.dismiss();
                permissionGuard.dialog = null;
            }
            permissionGuard = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending poll so the poller never runs for a destroyed activity.
        handler.removeCallbacks(permissionPoller);
    }

    private void onContinueClicked(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();

        // Check again if permission is enabled
        if (PermissionChecker.hasOverlayPermission(this)) {
            handler.postDelayed(permissionPoller, 300);
        }
        else {
            // Show manual instructions to grant overlay permission
            AppInfo appInfo = new AppInfo(this);
            Dialog dialogToOpen = new AlertDialog.Builder(this)
                    .setTitle(appInfo.getAppName())
                    .setMessage(getString(R.string.launcher_manual_display_over_other_apps_permission,
                            appInfo.getAppName()))
                    .setPositiveButton(getString(android.R.string.ok),
                            (innerDialog, innerWhich) -> dismissDialog(innerDialog, innerWhich))
                    .create();
            // The earlier dialog is dismissed first, so only one dialog is tracked and onPause can
            // close it.
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            currentDialog = dialogToOpen;
            currentDialog.show();
            // Poll until the user grants the permission, then relaunch the launcher; one poller
            // runs however often Continue is tapped.
            handler.removeCallbacks(permissionPoller);
            handler.postDelayed(permissionPoller, 300);
        }
    }

    private void onExitClicked(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        finish();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void finishFlow() {
        // The flow is released before finishing, so it holds nothing after the activity ends.
        flowController.release();
        finish();
    }
}
