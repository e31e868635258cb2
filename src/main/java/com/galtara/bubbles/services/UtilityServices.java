/*
 * Base type for utility services, held in one static instance slot.
 */
package com.galtara.bubbles.services;

public abstract class UtilityServices {
    public static UtilityServices instance;
}
