/*
 * Stand-in for the old AdMob SDK (com.google.ads): an ad, as its listener is told about it.
 */
package com.google.ads;

public interface Ad {
}
