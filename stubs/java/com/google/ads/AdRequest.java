/*
 * Stand-in for the ad service's request: it carries nothing, as no ad is ever fetched.
 */
package com.google.ads;

public class AdRequest {
}
