/*
 * Android subclass of ActivityServices, built from the running activity.
 */
package com.galtara.services;

import android.app.Activity;

import com.galtara.bubbles.services.ActivityServices;

public class AndroidActivityServices extends ActivityServices {
    public AndroidActivityServices(Activity activity) {
    }
}
