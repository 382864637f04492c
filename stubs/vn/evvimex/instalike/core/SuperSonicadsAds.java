/*
 * Stand-in for the Supersonic ads network, which is not rebuilt: every offer says that no ad is
 * available.
 */
package vn.evvimex.instalike.core;

import android.app.Activity;

import vn.evvimex.instalike.R;
import vn.evvimex.muott.common.core.Alert;

public class SuperSonicadsAds {
    private final Activity activity;

    public SuperSonicadsAds(Activity activity) {
        this.activity = activity;
    }

    public void showOfferwall() {
        Alert.warning(activity, R.string.AD_NOT_AVAILABLE);
    }

    public void showInterstitial() {
        Alert.warning(activity, R.string.AD_NOT_AVAILABLE);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
