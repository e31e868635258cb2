/*
 * Base type for platform services, held in one static instance slot.
 */
package com.galtara.bubbles.services;

public abstract class PlatformServices {
    public static PlatformServices instance;
}
