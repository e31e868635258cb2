/*
 * Android subclass of UtilityServices, with no behaviour of its own.
 */
package com.galtara.services;

import com.galtara.bubbles.services.UtilityServices;

public class AndroidUtilityServices extends UtilityServices {
}
