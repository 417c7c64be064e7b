/*
 * Checks the path from a crash to the hiscore table. A race ends with a chosen score, and the game
 * over tap either starts EnterHiscore with that score or starts nothing. A name saved there is
 * then read back, both from the preferences and from the view's high score screen.
 */
package com.welnetra.BoatRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Game over, entering a name for a top ten score, and the table that keeps it
 */
public class HiscoreTest extends GameHost
{
	@Test
	public void gameOverOpensEnterHiscoreOnlyForATopTenScore() throws Exception
	{
		// With no kept scores each place reads as 0, and a score must beat a place to take it. So
		// 0 starts nothing, while 50 opens EnterHiscore.
		for (int score : new int[]{ 0, 50 })
		{
			startRace();
			view.score = score;
			crash();
			tap(view.screenWidth * 0.5f, view.screenHeight * 0.5f);
			
			Intent started = shadowOf(racing).getNextStartedActivity();
			if (score == 0)
			{
				assertNull(started);
			}
			else
			{
				assertEquals(EnterHiscore.class.getName(), started.getComponent().getClassName());
				assertEquals(50, started.getIntExtra("score", 0));
			}
			// Either way the view is back on the menu with the score reset, which lets the loop's
			// second pass start a fresh race.
			assertEquals(view.stateMenu, view.state);
			assertEquals(0, view.score);
			assertTrue(view.menuPlayer.isPlaying());
		}
	}
	
	@Test
	public void enteredNameTakesItsRankAndShowsInTheTable() throws Exception
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(racing.getApplicationContext());
		for (int i = 0; i < 10; i++)
		{
			// Kept scores run 100 down to 10, so 55 first beats 50 at place 5.
			preferences.edit().putInt("score" + i, 100 - 10 * i).putString("name" + i, "p" + i).commit();
		}
		
		EnterHiscore enter = Robolectric.buildActivity(EnterHiscore.class, new Intent(racing, EnterHiscore.class).putExtra("score", 55)).setup().get();
		((EditText) enter.findViewById(R.id.name)).setText("Ann");
		enter.findViewById(R.id.save).performClick();
		assertTrue(enter.isFinishing());
		
		// Traced through onClick: rank 5 takes 55, places 5 to 8 move down one, and p9 with 10
		// drops out.
		int[] scores = { 100, 90, 80, 70, 60, 55, 50, 40, 30, 20 };
		String[] names = { "p0", "p1", "p2", "p3", "p4", "Ann", "p5", "p6", "p7", "p8" };
		for (int i = 0; i < 10; i++)
		{
			assertEquals(scores[i], preferences.getInt("score" + i, 0));
			assertEquals(names[i], preferences.getString("name" + i, "---"));
		}
		
		// The high scores screen is expected to show what EnterHiscore just stored.
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.3f);
		frame();
		assertEquals(view.stateHighscores, view.state);
		assertEquals("Ann", view.highScoreNames[5]);
		assertEquals(55, view.highScores[5]);
	}
}
