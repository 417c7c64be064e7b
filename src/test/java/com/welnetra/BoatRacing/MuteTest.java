/*
 * Checks that the music icon stops and restarts whichever player belongs to the current screen,
 * that the sound icon sets its own flag, and that muted music stays off after a race ends.
 */
package com.welnetra.BoatRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The music and sound icons on the menu and in a race
 */
public class MuteTest extends GameHost
{
	void tapMusic()
	{
		// The music icon is hit at 95% of the width and 0.6 of its own height.
		tap(view.screenWidth * 0.95f, view.musicBitmap.getHeight() * 0.6f);
	}
	
	@Test
	public void musicIconSilencesAndRestoresTheScreensMusic() throws Exception
	{
		tapMusic();
		assertTrue(view.musicMuted);
		assertFalse(view.menuPlayer.isPlaying());
		frame();
		// A pixel 5 in from the icon's top left, drawn at 12% of its height, must match the muted
		// icon.
		assertEquals(view.musicMuteBitmap.getPixel(5, 5), Screen.bitmap.getPixel((int) (view.screenWidth * 0.95f - view.musicBitmap.getWidth() / 2) + 5, (int) (view.musicBitmap.getHeight() * 0.12f) + 5));
		tapMusic();
		assertFalse(view.musicMuted);
		assertTrue(view.menuPlayer.isPlaying());
		
		tap(view.screenWidth * 0.86f, view.soundBitmap.getHeight() * 0.6f);
		assertTrue(view.soundMuted);
		
		startRace();
		assertFalse(view.menuPlayer.isPlaying());
		assertTrue(view.musicPlayer.isPlaying());
		tapMusic();
		assertFalse(view.musicPlayer.isPlaying());
		tapMusic();
		assertTrue(view.musicPlayer.isPlaying());
	}
	
	@Test
	public void menuMusicStaysSilentThroughARaceWhileMuted() throws Exception
	{
		tapMusic();
		startRace();
		crash();
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.5f);
		assertEquals(view.stateMenu, view.state);
		assertFalse(view.menuPlayer.isPlaying());
		assertFalse(view.musicPlayer.isPlaying());
	}
}
