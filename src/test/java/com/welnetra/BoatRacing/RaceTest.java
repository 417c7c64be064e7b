/*
 * Runs a whole race: after the countdown it tilts the device and lets ten frames pass. It checks
 * that the stripes scroll, the wake lets out clouds and the boat moves left, then puts a stone on
 * the boat to end the game.
 */
package com.welnetra.BoatRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The race: instructions, countdown, scrolling, wake, steering, and the end on touching an obstacle
 */
public class RaceTest extends GameHost
{
	@Test
	public void racesUntilTheBoatTouchesAStone() throws Exception
	{
		startRace();
		assertEquals(view.statePlaying, view.state);
		assertFalse(view.showInstructions);
		assertTrue(view.countdownDone);
		
		float stripe = view.stripeOffsets[0], boatX = view.boatX;
		tilt(3, 3);
		for (int i = 0; i < 10; i++)
		{
			frame();
		}
		assertNotEquals(stripe, view.stripeOffsets[0], 0);
		assertFalse(view.trail.clouds.isEmpty());
		assertTrue(view.boatX < boatX);
		
		crash();
		assertEquals(view.stateGameOver, view.state);
		assertFalse(view.musicPlayer.isPlaying());
	}
}
