/*
 * Runnable that, when run, calls SplashActivity's static openNextScreen with the activity it was
 * constructed with.
 */
package com.ralvetec.compassmilitary;

public final class SplashRunnable implements Runnable {
    private final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity.openNextScreen(this.activity);
    }
}
