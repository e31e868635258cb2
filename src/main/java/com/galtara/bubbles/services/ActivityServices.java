/*
 * Base type for activity services; init stores the given object as the shared instance, replacing
 * any earlier one.
 */
package com.galtara.bubbles.services;

public abstract class ActivityServices {
    public static ActivityServices instance;

    public static void init(ActivityServices services) {
        instance = services;
    }
}
