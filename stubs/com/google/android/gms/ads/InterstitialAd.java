/*
 * Stand-in for the interstitial ad of the Google Mobile Ads library: no ad network can be reached here,
 * so show() displays nothing. It only lets the game's own code run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	public InterstitialAd ( Context context )
	{}
	
	/**
	 * show Function
	 * -----------------------------------------------
	 * Would show an ad; the stand-in shows nothing.
	 */
	public void show()
	{}
}
