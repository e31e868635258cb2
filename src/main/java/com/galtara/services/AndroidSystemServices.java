/*
 * Android subclass of SystemServices, with no behaviour of its own.
 */
package com.galtara.services;

import com.galtara.bubbles.services.SystemServices;

public class AndroidSystemServices extends SystemServices {
}
