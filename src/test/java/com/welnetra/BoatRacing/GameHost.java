package com.welnetra.BoatRacing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts Racing in the test host as its users start it, with an accelerometer and playable media, and drives it
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHost
{
	ActivityController<Racing> controller;
	Racing racing;
	BoatRaceView view;
	SensorManager sensorManager;
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	
	@Before
	public void startRacing() throws InterruptedException
	{
		// Gives every media source an empty MediaInfo, so the game's players can be prepared and
		// started under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Screen keeps its bitmap in a static, so this reset lets the next getHolder make a fresh
		// one at the current display size.
		Screen.bitmap = null;
		controller = Robolectric.buildActivity(Racing.class);
		sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before setup() runs onCreate and onResume, so it exists when the
		// game looks for it.
		shadowOf(sensorManager).addSensor(accelerometer);
		racing = controller.setup().get();
		view = racing.boatRaceView;
		// The first frame scales the art, the second draws the menu
		frame();
		frame();
	}
	
	@After
	public void stopRacing()
	{
		// Pausing stops the loop thread so it does not run past the test. A game already paused is
		// left alone.
		if (view.running)
		{
			controller.pause();
		}
	}
	
	// Moves the clock past the loop's 25 ms wait and waits for the loop to post a frame
	void frame() throws InterruptedException
	{
		advance(30);
	}
	
	// Moves the clock by the given time and waits until the loop has posted the next frame and taken its time
	void advance( int millis ) throws InterruptedException
	{
		int posted = Screen.frames;
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		// Waits for both a new post and the loop's lastFrameTime catching up with the moved clock.
		// Ten thousand 1 ms sleeps is about 10 s before failing.
		for (int i = 0; Screen.frames == posted || view.lastFrameTime != SystemClock.uptimeMillis(); i++)
		{
			assertTrue("the game loop posts no frame", i < 10000);
			Thread.sleep(1);
		}
	}
	
	// Play on the menu, a tap past the instructions, and the countdown run out
	void startRace() throws InterruptedException
	{
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.14f);
		frame();
		tap(view.screenWidth * 0.5f, view.screenHeight * 0.5f);
		// Long enough for the countdown to run out.
		advance(3000);
	}
	
	// Puts a stone on the boat and lets the next frame find the crash
	void crash() throws InterruptedException
	{
		// The casts are needed because the obstacle lists hold ints.
		view.obstacleXs.add((int) view.boatX);
		view.obstacleYs.add((int) view.boatY);
		view.obstacleTypes.add(0);
		frame();
	}
	
	void touch( int action, float x, float y )
	{
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
	
	void tap( float x, float y )
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
	
	void tilt( float x, float y )
	{
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(0).setValues(new float[]{ x, y, 9.8f }).build());
	}
}
