/*
 * Stand-in for the Aarki ads network, which is not rebuilt: More games says that no ad is
 * available.
 */
package vn.evvimex.instalike.core;

import android.app.Activity;

import vn.evvimex.instalike.R;
import vn.evvimex.muott.common.core.Alert;

public class AarkiAds {

    public void init(Activity activity) {
    }

    public void show(Activity activity) {
        Alert.warning(activity, R.string.AD_NOT_AVAILABLE);
    }
}
