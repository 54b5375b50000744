/*
 * When the remove-ads fragment reports its destruction, passes the view captured at construction
 * to MainActivity's static hideViewOnDestroy.
 */
package com.ralvetec.compassmilitary;

import android.view.View;

public final class RemoveAdsDestroyHandler implements RemoveAdsFragment.RemoveAdsFragmentDestroyListener {
    private final View view;

    public RemoveAdsDestroyHandler(View view) {
        this.view = view;
    }

    @Override
    public final void onDestroy() {
        MainActivity.hideViewOnDestroy(this.view);
    }
}
