/*
 * Base type for the promotions service, held in one static instance slot.
 */
package com.galtara.bubbles.services;

public abstract class Promotions {
    public static Promotions instance;
}
