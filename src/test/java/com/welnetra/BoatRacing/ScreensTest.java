/*
 * Drives the screens outside the race by taps at fixed fractions of the screen: the four menu
 * buttons, the pause button, the high scores and settings screens, and the back key.
 */
package com.welnetra.BoatRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;

/**
 * The menu, pause, high scores, settings and the back key
 */
public class ScreensTest extends GameHost
{
	/**
	 * Home sits at 80% across and 85% down on the high scores and settings screens.
	 */
	void tapHome()
	{
		tap(view.screenWidth * 0.8f, view.screenHeight * 0.85f);
	}
	
	@Test
	public void menuButtonsShowPressedAndOpenTheirScreens() throws Exception
	{
		float x = view.screenWidth * 0.5f;
		// Play, High scores, Settings and Exit sit at 14, 30, 46 and 62 percent of the height. A
		// press only marks its button; the lift acts on the button under it and clears every mark.
		touch(MotionEvent.ACTION_DOWN, x, view.screenHeight * 0.14f);
		touch(MotionEvent.ACTION_DOWN, x, view.screenHeight * 0.3f);
		touch(MotionEvent.ACTION_DOWN, x, view.screenHeight * 0.46f);
		touch(MotionEvent.ACTION_DOWN, x, view.screenHeight * 0.62f);
		assertTrue(view.playTouched && view.highscoresTouched && view.optionsTouched && view.exitTouched);
		
		touch(MotionEvent.ACTION_UP, x, view.screenHeight * 0.3f);
		assertFalse(view.playTouched || view.highscoresTouched || view.optionsTouched || view.exitTouched);
		assertEquals(view.stateHighscores, view.state);
		tapHome();
		tap(x, view.screenHeight * 0.46f);
		assertEquals(view.stateSettings, view.state);
		tapHome();
		
		// Leftovers from a race are put in before Play, so the test can see that starting a race
		// clears them and shows the instructions first.
		view.obstacleXs.add(1);
		view.obstacleYs.add(1);
		view.obstacleTypes.add(1);
		view.score = 5;
		view.frameCount = 7;
		tap(x, view.screenHeight * 0.14f);
		assertEquals(view.statePlaying, view.state);
		assertTrue(view.showInstructions);
		assertEquals(0, view.score);
		assertEquals(0, view.frameCount);
		assertTrue(view.obstacleXs.isEmpty() && view.obstacleYs.isEmpty() && view.obstacleTypes.isEmpty());
	}
	
	@Test
	public void pauseButtonAndTapAndLeavingTheApp() throws Exception
	{
		startRace();
		// The pause icon is hit at 74% across and 0.7 of its height; a second tap there resumes.
		float x = view.screenWidth * 0.74f, y = view.pauseBitmap.getHeight() * 0.7f;
		tap(x, y);
		assertTrue(view.paused);
		assertFalse(view.musicPlayer.isPlaying());
		int frameCount = view.frameCount;
		// While paused the loop still posts frames, but the frame count holds still.
		frame();
		assertEquals(frameCount, view.frameCount);
		tap(x, y);
		assertFalse(view.paused);
		assertTrue(view.musicPlayer.isPlaying());
		
		// Once paused, a tap in the middle of the screen also resumes.
		tap(x, y);
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.5f);
		assertFalse(view.paused);
		
		// Leaving the app pauses the game, stops the loop and drops its thread.
		controller.pause();
		assertTrue(view.paused);
		assertFalse(view.running);
		assertNull(view.gameThread);
	}
	
	@Test
	public void highScoresShowTheKeptTableAndHomeGoesBack() throws Exception
	{
		// Only the first place is written, so the last place reads back as the defaults 0 and ---.
		PreferenceManager.getDefaultSharedPreferences(racing).edit().putInt("score0", 42).putString("name0", "Bo").commit();
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.3f);
		assertEquals("Bo", view.highScoreNames[0]);
		assertEquals(42, view.highScores[0]);
		assertEquals("---", view.highScoreNames[9]);
		assertEquals(0, view.highScores[9]);
		tapHome();
		assertEquals(view.stateMenu, view.state);
	}
	
	@Test
	public void sliderStoresTheTiltAsLevel() throws Exception
	{
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.46f);
		// Both tilt values are non-zero on either axis mapping, so the stored level cannot match
		// by being left at 0.
		tilt(1.5f, -2.5f);
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.5f);
		assertEquals(view.tiltX, view.calibrateX, 0);
		assertEquals(view.tiltY, view.calibrateY, 0);
		assertTrue(view.calibrateY != 0);
		tapHome();
		assertEquals(view.stateMenu, view.state);
	}
	
	@Test
	public void backKeyGoesToTheMenuOrEndsTheGame() throws Exception
	{
		startRace();
		// Back from a race, settings or high scores lands on the menu; from game over it also
		// resets the score.
		racing.onBackPressed();
		assertEquals(view.stateMenu, view.state);
		assertFalse(view.musicPlayer.isPlaying());
		
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.46f);
		racing.onBackPressed();
		assertEquals(view.stateMenu, view.state);
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.3f);
		racing.onBackPressed();
		assertEquals(view.stateMenu, view.state);
		
		startRace();
		view.score = 3;
		crash();
		racing.onBackPressed();
		assertEquals(view.stateMenu, view.state);
		assertEquals(0, view.score);
	}
}
