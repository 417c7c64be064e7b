package com.welnetra.BoatRacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start: Racing shows the game view, the loop draws the menu and the menu music plays
 */
public class StartTest extends GameHost
{
	@Test
	public void startsOnTheMenuAndWritesTheScreen() throws Exception
	{
		assertTrue(view.initialized);
		assertEquals(view.stateMenu, view.state);
		assertTrue(view.menuPlayer.isPlaying());
		// The menu background and the Play button are on the screen
		assertEquals(view.menuStreetBitmap.getPixel(0, 0), Screen.bitmap.getPixel(2, 2));
		assertEquals(view.playBitmap.getPixel(view.playBitmap.getWidth() / 2, 3), Screen.bitmap.getPixel(view.screenWidth / 2, (int) (view.screenHeight * 0.14f - view.playBitmap.getHeight() / 2) + 3));
		
		// Pausing and resuming restarts the loop, and the frame confirms it posts again.
		controller.pause();
		assertFalse(view.running);
		controller.resume();
		assertTrue(view.running);
		frame();
		
		// The target folder must already exist, because FileOutputStream does not create folders.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			Screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
