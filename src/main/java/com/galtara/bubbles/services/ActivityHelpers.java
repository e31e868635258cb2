/*
 * Base type of the activity helper, reached through one static instance that starts out null.
 */
package com.galtara.bubbles.services;

public abstract class ActivityHelpers {
    public static ActivityHelpers instance;
}
