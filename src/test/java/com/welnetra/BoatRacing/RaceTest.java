package com.welnetra.BoatRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 4, the race: instructions, countdown, scrolling, wake, steering, and the end on touching an obstacle
 */
public class RaceTest extends GameHost
{
	@Test
	public void racesUntilTheBoatTouchesAStone() throws Exception
	{
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.14f);
		assertEquals(view.statePlaying, view.state);
		assertTrue(view.showInstructions);
		frame();
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.5f);
		assertFalse(view.showInstructions);
		wait(3000);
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
		
		view.obstacleXs.add((int) view.boatX);
		view.obstacleYs.add((int) view.boatY);
		view.obstacleTypes.add(0);
		frame();
		assertEquals(view.stateGameOver, view.state);
		assertFalse(view.musicPlayer.isPlaying());
	}
}
