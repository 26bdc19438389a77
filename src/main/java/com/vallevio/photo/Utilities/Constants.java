/*
 * Holds a save counter that every screen shares for the process's lifetime.
 */
package com.vallevio.photo.Utilities;

public class Constants {
    /** Saves since the last interstitial ad, counted across screens. */
    public static int adCount = 0;
}
