/*
 * Fragment offering two options, watching a rewarded video or buying an in-app item, and closing
 * itself by a back press once either succeeds. onViewCreated hooks up the rewarded ad and starts
 * loading it, then creates a BillingManager whose callbacks fill in the price label or, on
 * purchase or restore, set AppManager's isAdsRemoved flag and save. A granted reward instead
 * stores the current time in AppManager's rewardedAdWatchedTime. The listener passed to
 * getInstance is told when the fragment is destroyed.
 */
package com.ralvetec.compassmilitary;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvetec.compassmilitary.utilities.AppManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RemoveAdsFragment extends Fragment {
    private BillingManager billingManager;
    private SkuDetails skuDetails;
    /**
     * Set only by getInstance, so a fragment rebuilt by the system through its no-argument
     * constructor has null here; onDestroy checks for that.
     */
    private RemoveAdsFragmentDestroyListener mListener;
    /**
     * Marked selected by onRewardedVideoAdLoaded, so its selected state shows that an ad is ready
     * to play.
     */
    private View videoBtn;

    private RewardedVideoAd mRewardedVideoAd;

    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        private static final String TAG = "RewardedVideoAdListener";
        @Override
        public void onRewarded(RewardItem reward) {
            Log.d(TAG, "onRewarded");
            // The reward time is saved at once, so it persists even if the fragment and activity
            // go away right after.
            AppManager.getInstance().rewardedAdWatchedTime = Calendar.getInstance().getTimeInMillis();
            AppManager.getInstance().save();
            if (getActivity() != null) {
                // getActivity() is null once the fragment is detached; the check avoids a crash on
                // late callbacks.
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.d(TAG, "onRewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d(TAG, "onRewardedVideoAdClosed");
            // Closing the ad also leaves the screen, whether or not a reward was granted.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // A failed load is only logged; isLoaded then stays false and the video button shows a
            // toast instead.
            Log.d(TAG, "onRewardedVideoAdFailedToLoad");
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d(TAG, "onRewardedVideoAdLoaded");
            videoBtn.setSelected(true);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d(TAG, "onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.d(TAG, "onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d(TAG, "onRewardedVideoCompleted");
        }
    };

    /**
     * The listener lives in a plain field, not in the fragment arguments, so it does not survive
     * the fragment being recreated.
     */
    public static RemoveAdsFragment getInstance(RemoveAdsFragmentDestroyListener listener) {
        RemoveAdsFragment fragment = new RemoveAdsFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remove_ads, container, false);
    }

    @Override
    public void onDestroy() {
        // Notified before super.onDestroy so the listener runs while the fragment is still in a
        // consistent state.
        if (mListener != null) {
            mListener.onDestroy();
        }
        super.onDestroy();
    }

    private void loadRewardedVideoAd() {
        // Each call builds a fresh AdRequest; the ad unit id comes from string resources.
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id),
                new AdRequest.Builder().build());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // The listener is set before loadAd so that the load callbacks reach adListener.
        mRewardedVideoAd.setRewardedVideoAdListener(adListener);
        loadRewardedVideoAd();

        final TextView paymentLbl = view.findViewById(R.id.paymentLbl);

        // A new BillingManager is built each time the view is created; its callbacks close over
        // paymentLbl from this view.
        billingManager = new BillingManager(getActivity(), new BillingManager.BillingManagerListener() {
            @Override
            public void onPurchaseSucceed(Purchase purchase) {
                Log.e("BillingManager", "PurchaseSucceed:\t" + purchase.toString());
                AppManager.getInstance().isAdsRemoved = true;
                AppManager.getInstance().save();

                if (getActivity()!=null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onPurchaseRestored() {
                AppManager.getInstance().isAdsRemoved = true;
                AppManager.getInstance().save();

                if (getActivity()!=null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onItemsAvailable(List<SkuDetails> skuDetails) {
                // Skips empty results and results arriving after the fragment is detached, because
                // getString below throws when the fragment is not added.
                if (skuDetails.isEmpty() || !isAdded()) return;

                // Only the first SKU is used; any others in the list are ignored.
                RemoveAdsFragment.this.skuDetails = skuDetails.get(0);

                Log.e("BillingManager", "ItemsAvailable:\t" + RemoveAdsFragment.this.skuDetails.toString());

                // With price "$0.99" and currency code "USD" the substituted value is "$0.99 USD",
                // inserted into the payment_lbl format string.
                paymentLbl.setText(String.format(Locale.US, getString(R.string.payment_lbl),
                        RemoveAdsFragment.this.skuDetails.getPrice() + " " +
                                RemoveAdsFragment.this.skuDetails.getPriceCurrencyCode()));
            }
        });

        videoBtn = view.findViewById(R.id.videoBtn);
        // Tapping the root view outside the buttons closes the screen; requireNonNull throws if
        // the fragment is already detached.
        view.setOnClickListener((view1)-> {
            Objects.requireNonNull(getActivity()).onBackPressed();
        });

        videoBtn.setOnClickListener((view1)-> {
            // isLoaded stays false until onRewardedVideoAdLoaded has fired, so an early tap shows
            // the toast.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }
            else {
                Toast.makeText(getActivity(), "Ad not available, please try again later.", Toast.LENGTH_SHORT).show();
            }
        });

        view.findViewById(R.id.paymentBtn).setOnClickListener((view1)-> {
            // skuDetails stays null until onItemsAvailable has delivered a non-empty list, so
            // earlier taps do nothing.
            if (skuDetails != null) {
                billingManager.purchaseItem(skuDetails.getSku());
            }
        });
    }

    /**
     * Callback for the owner of this fragment, invoked from the fragment's own onDestroy.
     */
    public interface RemoveAdsFragmentDestroyListener {
        void onDestroy();
    }
}
