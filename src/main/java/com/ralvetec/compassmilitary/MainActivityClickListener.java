/*
 * Routes every click to MainActivity's static handleCreateClick, passing the activity given at
 * construction and the clicked view.
 */
package com.ralvetec.compassmilitary;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.handleCreateClick(this.activity, view);
    }
}
