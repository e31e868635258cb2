/*
 * An ad service whose Builder files each adapter under every ad type it is given. The lifecycle
 * callbacks do nothing.
 */
package com.galtara.services;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galtara.bubbles.services.Ads;
import com.galtara.services.ads.AdAdapter;

public class AdService extends Ads implements LifecycleListener {
    public static class Builder {
        public final AdService service;

        public Builder(Activity activity, RelativeLayout layout) {
            service = new AdService();
        }

        public void addAdapter(Array<AdType> types, AdAdapter adapter) {
            for (AdType type : types) {
                // Creates the list for a type on first use. An adapter given several types sits in
                // each of their lists, and adding it twice lists it twice.
                Array<AdAdapter> adapters = service.adapters.get(type);
                if (adapters == null) {
                    adapters = new Array<AdAdapter>();
                    service.adapters.put(type, adapters);
                }
                adapters.add(adapter);
            }
        }
    }

    /** The adapters for each ad type, in the order they were added. */
    public final ObjectMap<AdType, Array<AdAdapter>> adapters = new ObjectMap<AdType, Array<AdAdapter>>();

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
