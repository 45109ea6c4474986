/*
 * Stand-in for the ad service's banner sizes: only the one that MainView asks for.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	public final int height;

	private AdSize(int pHeight) {
		height = pHeight;
	}
}
