/*
 * Stand-in for legacy AdMob's AdRequest and its error codes.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
