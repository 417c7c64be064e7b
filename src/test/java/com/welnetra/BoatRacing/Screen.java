package com.welnetra.BoatRacing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The test host's screen: a SurfaceView whose holder has a valid surface and draws on a bitmap the size of the display
 */
@Implements(SurfaceView.class)
public class Screen extends ShadowSurfaceView
{
	// What the screen shows
	static Bitmap bitmap;
	// The number of frames posted to the screen
	static volatile int frames;
	
	/**
	 * Every frame draws on the one shared bitmap, which the tests read pixels from.
	 */
	SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder()
	{
		Surface surface = new Surface(new SurfaceTexture(0))
		{
			@Override
			public boolean isValid()
			{
				// Always valid, so any check of the surface before locking goes on to get a
				// canvas.
				return true;
			}
		};
		
		@Override
		public Surface getSurface()
		{
			return surface;
		}
		
		@Override
		public Canvas lockCanvas()
		{
			return new Canvas(bitmap);
		}
		
		@Override
		public void unlockCanvasAndPost( Canvas canvas )
		{
			// Counts only posted frames. The loop thread writes this and the test thread reads it,
			// hence volatile.
			frames++;
		}
	};
	
	@Override
	@Implementation
	protected SurfaceHolder getHolder()
	{
		// Made once, after GameHost has reset it to null.
		if (bitmap == null)
		{
			bitmap = Bitmap.createBitmap(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
		}
		return holder;
	}
}
