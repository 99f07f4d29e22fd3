/*
 * Stand-in for legacy AdMob's Ad (com.google.ads): the ad service is not here.
 */
package com.google.ads;

public interface Ad {
}
