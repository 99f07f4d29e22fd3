/*
 * Stand-in for Google Analytics v2's Tracker: nothing is sent through it here.
 */
package com.google.analytics.tracking.android;

public class Tracker {
}
