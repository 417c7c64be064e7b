package com.welnetra.BoatRacing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Surface;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The Racing activity starts the game: it creates the BoatRaceView, shows it and runs it with the activity's lifecycle
 */
public class Racing extends Activity
{
	// The activity told by BoatRaceView when a game is over
	static Racing gameOverHandler;
	
	// The Admob object shown when a game is over
	InterstitialAd ads;
	// The game view
	BoatRaceView boatRaceView;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		
		ads = new InterstitialAd(this);
		boatRaceView = new BoatRaceView(this, this, ads);
		setContentView(boatRaceView);
		
		// This activity is locked to landscape, so a rotation of 0 or 180 means the device's natural orientation is landscape
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		// Read after the view is built, since the flag is set on that view.
		boatRaceView.landscape = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
		
		// Each new Racing replaces the one BoatRaceView reports to.
		gameOverHandler = this;
	}
	
	/**
	 * onGameOver Function
	 * -----------------------------------------------
	 * Function called by BoatRaceView when the player leaves the game over screen; it shows the ad.
	 */
	public void onGameOver()
	{
		ads.show();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		boatRaceView.resumeGame();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The tests show the loop stops here: running goes false and gameThread null.
		boatRaceView.pauseGame();
	}
	
	@Override
	public void onBackPressed()
	{
		// Calls no super, so back never closes the activity by itself. The view decides where it
		// leads.
		boatRaceView.handleBackPress();
	}
}
