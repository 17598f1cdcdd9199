/*
 * Shows a splash screen briefly on top of the launcher. start() opens it in a new task and clears
 * anything above it; onCreate sets the splash layout and posts finish() to run after 1500 ms.
 */
package com.zalnera.ease_apps_common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalnera.ease_apps_common.R;

public class SplashActivity extends Activity {

    private final Handler handler = new Handler();
    private final Runnable finishRunnable = this::finish;

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        handler.postDelayed(finishRunnable, 1500);
    }
}
