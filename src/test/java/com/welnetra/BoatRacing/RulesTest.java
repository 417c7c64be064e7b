/*
 * Checks the game's rules, calling the view's methods directly or through single frames. It covers
 * spawn phases by frame count, slot repetition, what touching each obstacle type does, the track's
 * side limits, the tilt axis swap and the edges of touch areas.
 */
package com.welnetra.BoatRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the game rests on: spawn phases, obstacles, scoring, the track's bounds, tilt axes and touch areas
 */
public class RulesTest extends GameHost
{
	/**
	 * Clearing first lets the count afterwards tell whether this frame spawned an obstacle.
	 */
	void spawnAt( int frameCount )
	{
		view.obstacleTypes.clear();
		view.frameCount = frameCount;
		view.spawnByProgress();
	}
	
	@Test
	public void phasesSpawnInHalfOpenRangesAtTheirInterval()
	{
		// Frame 1000 belongs to the third phase only, and frame 10000 to the open-ended last one
		spawnAt(1000);
		assertEquals(1, view.obstacleTypes.size());
		assertTrue(java.util.Arrays.asList(3, 4, 10, 11, 14, 5, 12).contains(view.obstacleTypes.get(0)));
		assertEquals(8, view.speedScale, 0);
		spawnAt(100000);
		assertEquals(1, view.obstacleTypes.size());
		assertEquals(15, view.speedScale, 0);
		spawnAt(1010);
		assertTrue(view.obstacleTypes.isEmpty());
		spawnAt(30);
		assertEquals(1, view.obstacleTypes.size());
	}
	
	@Test
	public void theSameSlotNeverComesTwiceInARow()
	{
		// The frame count stays fixed, so twenty calls give nineteen neighbouring pairs of types 3
		// and 9 to compare.
		view.frameCount = 0;
		for (int i = 0; i < 20; i++)
		{
			view.trySpawnPattern(0, -1, new int[]{ 3, 9 }, 80, 8);
		}
		for (int i = 1; i < 20; i++)
		{
			assertNotEquals(view.obstacleTypes.get(i - 1), view.obstacleTypes.get(i));
		}
	}
	
	void place( int type, float x, float y ) throws InterruptedException
	{
		view.obstacleXs.add((int) x);
		view.obstacleYs.add((int) y);
		view.obstacleTypes.add(type);
		frame();
	}
	
	@Test
	public void starsScoreBoatsScoreWhenPassedAndAnythingElseEndsTheRace() throws Exception
	{
		startRace();
		// Type 6 on the boat scores 10 and vanishes. Type 3 below the screen counts as passed for
		// 4 more points and a popup at the bottom. Any other type touched, here 1, ends the game
		// without scoring.
		place(6, view.boatX, view.boatY);
		assertEquals(10, view.score);
		assertEquals(view.statePlaying, view.state);
		assertTrue(view.obstacleTypes.isEmpty());
		
		place(3, view.screenWidth * 0.5f, view.screenHeight + 100);
		assertEquals(14, view.score);
		assertEquals(19, view.popupTimer);
		assertEquals(view.screenHeight - view.screenHeight / 30 - 4, view.popupY, 0);
		assertTrue(view.obstacleTypes.isEmpty());
		
		place(1, view.boatX, view.boatY);
		assertEquals(view.stateGameOver, view.state);
		assertEquals(14, view.score);
	}
	
	@Test
	public void theBoatStaysOnTheTrack() throws Exception
	{
		startRace();
		// Pushed past either side, the boat is clamped within one frame to 18% or 75% of the
		// screen width.
		view.boatX = view.screenWidth;
		frame();
		assertEquals(view.screenWidth * 0.75f, view.boatX, 0);
		view.boatX = 0;
		frame();
		assertEquals(view.screenWidth * 0.18f, view.boatX, 0);
	}
	
	@Test
	public void landscapeFlagPicksTheTiltAxes()
	{
		// With landscape set, sensor y becomes tiltX and negated x becomes tiltY; without it, x
		// stays and y is negated.
		view.landscape = true;
		tilt(2, 5);
		assertEquals(5, view.tiltX, 0);
		assertEquals(-2, view.tiltY, 0);
		view.landscape = false;
		tilt(2, 5);
		assertEquals(2, view.tiltX, 0);
		assertEquals(-5, view.tiltY, 0);
	}
	
	@Test
	public void touchAreasLeaveOutTheirEdges()
	{
		// The box starts at 10,20 and is 30 wide and 40 high, so the inside runs 10 to 40 across
		// and 20 to 60 down. Points on any edge are excluded.
		assertTrue(view.isPointInside(10, 20, 30, 40, 11, 21));
		assertTrue(view.isPointInside(10, 20, 30, 40, 39, 59));
		assertFalse(view.isPointInside(10, 20, 30, 40, 10, 30));
		assertFalse(view.isPointInside(10, 20, 30, 40, 40, 30));
		assertFalse(view.isPointInside(10, 20, 30, 40, 20, 20));
		assertFalse(view.isPointInside(10, 20, 30, 40, 20, 60));
	}
}
