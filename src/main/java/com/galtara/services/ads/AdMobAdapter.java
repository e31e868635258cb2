/*
 * AdMob adapter, named admob, that also holds a banner id, null until setBannerId is called.
 */
package com.galtara.services.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdMobAdapter extends AdAdapter {
    private String bannerId;

    public AdMobAdapter(Activity activity, RelativeLayout layout) {
        super("admob");
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }
}
