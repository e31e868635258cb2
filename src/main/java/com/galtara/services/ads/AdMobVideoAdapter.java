/*
 * Video adapter whose network name is supplied by the caller.
 */
package com.galtara.services.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdMobVideoAdapter extends AdAdapter {
    public AdMobVideoAdapter(String name, Activity activity, RelativeLayout layout) {
        super(name);
    }
}
