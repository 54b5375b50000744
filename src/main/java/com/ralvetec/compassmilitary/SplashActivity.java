/*
 * Shows the splash layout and, after SPLASH_DELAY milliseconds on the main thread, moves to
 * MainActivity; finishing the splash keeps it out of the back stack.
 */
package com.ralvetec.compassmilitary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen: shows the splash, then SplashRunnable opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Two seconds; AppLauncher idles the main looper for exactly this long.
     */
    public static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler binds to the main looper, since onCreate runs on the main thread.
        new Handler().postDelayed(new SplashRunnable(this), SPLASH_DELAY);
    }

    public static void openNextScreen(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
