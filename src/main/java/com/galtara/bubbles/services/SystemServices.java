/*
 * Base type for system services, held in one static instance slot.
 */
package com.galtara.bubbles.services;

public abstract class SystemServices {
    public static SystemServices instance;
}
