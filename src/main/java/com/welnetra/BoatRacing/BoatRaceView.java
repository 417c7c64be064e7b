package com.welnetra.BoatRacing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

/**
 * The BoatRaceView handles the main game logic and surface drawing
 */
public class BoatRaceView extends SurfaceView implements SensorEventListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, Runnable
{
	/**
	 * Thread Variables
	 * -----------------------------------------
	 */
	
	// gameThread: The thread in which all the update, draw loops run
	Thread gameThread;
	// Boolean used to launch new thread
	boolean running = false;
	// Whether the assets have already been scaled to the screen size
	boolean initialized = false;
	// Keeps track of current frame in the timeline
	int frameCount;
	
	/**
	 * Sensor Variables
	 * -----------------------------------------
	 */
	
	// The sensor manager used to listen to the accelerometer
	SensorManager sensorManager;
	// The accelerometer sensor retrieved from SensorManager
	Sensor accelerometer;
	// Used to check whether the device is lying in landscape or portrait mode.
	boolean landscape = false;
	// The accelerometer readings used as the phone tilt
	float tiltX, tiltY;
	// The values recorded by the calibration screen to match with the actual horizontal tilt angle
	float calibrateX = 0, calibrateY = 0;
	
	/**
	 * Screen Dimension Variables
	 * -----------------------------------------
	 */
	
	// Width of the screen (pixels)
	int screenWidth = -1;
	// Height of the screen (pixels)
	int screenHeight = -1;
	
	/**
	 * Points Pop-up Variables
	 * -----------------------------------------
	 */
	
	// The horizontal and vertical coordinates of the Points pop-up
	float popupX = 100, popupY = 200;
	// Counter specifying the number of frames for which the pop-up is being displayed. A value of 0 means the pop-up is not being displayed.
	int popupTimer = 0;
	
	/**
	 * Gameplay Variables
	 * -----------------------------------------
	 */
	
	// Boat horizontal position on screen
	float boatX;
	// Boat vertical position on screen
	float boatY = 400;
	// The horizontal speed of the boat
	float boatSpeedX;
	// The speed at which the boat speeds on the track
	float speedLimit = 5, forwardSpeed = 0;
	// The factor by which the target forward speed is multiplied, set by the current spawn phase
	float speedScale = 1;
	// The array list that stores the X and Y coordinates of each obstacles
	ArrayList	obstacleXs		= new ArrayList();
	ArrayList	obstacleYs		= new ArrayList();
	// The array that stores the IDs for each obstacle
	ArrayList	obstacleTypes	= new ArrayList();
	// The bitmaps that store the obstacle bitmap files, loaded to the array automatically in the constructor
	Bitmap[]	obstacleBitmaps	= new Bitmap[16];
	
	// IDs of all the different obstacles listed out
	final int	obstacleSlot0	= 0, obstacleSlot1 = 1, obstacleSlot2 = 2, obstacleSlot3 = 3, obstacleSlot4 = 4, obstacleSlot5 = 5, obstacleSlot6 = 6, obstacleSlot7 = 7, obstacleSlot8 = 8, obstacleSlot9 = 9, obstacleSlot10 = 10, obstacleSlot11 = 11, obstacleSlot12 = 12, obstacleSlot13 = 13, obstacleSlot14 = 14, obstacleSlot15 = 15;
	// The number of points each obstacle is worth; the value is indexed by obstacle ID when calling it.
	int[] obstacleScores = { 0, 2, 2, 4, 4, 0, -10, 10, 10, 8, 8, -10, 0, 0, 0, 0 };
	// The vertical speed the obstacle moves at relative to the track; the value is indexed by obstacle ID when calling it.
	int[] obstacleSpeeds = { 0, 40, 40, 30, 30, 0, 0, -20, -20, -1, -1, 0, 0, 0, 0, 0 };
	// The lane that each obstacle is placed in; the value is indexed by obstacle ID when calling it.
	int[] obstacleLanes  = { 0, 1, 2, 1, 2, 5, 1, 3, 4, 3, 4, 3, 0, 0, 5, 5 };
	// The aggregate score achieved by the player
	int score = 0;
		
	/**
	 * App Flow Variables
	 * -----------------------------------------
	 */
	
	// Various integers pre-assigned for each of the different states in the game
	final int stateMenu = 0, statePlaying = 1, stateHighscores = 3, stateGameOver = 4, stateSettings = 5;
	// Keeps track of the current state of the game
	int state = stateMenu;
	// Boolean that keeps track of whether the game is paused or not
	boolean paused = false;
	// Boolean that keeps track of whether the countdown in gameScreen has concluded
	boolean countdownDone = false;
	// The seconds left before game begins
	int countdown;
	// Boolean that keeps track of whether the introduction to the gameplay needs to be displayed
	boolean showInstructions = false;
	
	/**
	 * Timer Variables
	 * -----------------------------------------
	 */
	
	// indicates system uptime in milliseconds
	long currentTime = SystemClock.uptimeMillis();
	// indicates the time at which countdown started
	long countdownStart;
	// indicates the time at which previous frame got rendered
	long lastFrameTime;
	
	/**
	 * Paint Objects (for Drawing Text or Rectangles)
	 * -----------------------------------------
	 */
	
	// Paint object for drawing score to screen
	Paint scorePaint				= new Paint();
	Paint scoreStrokePaint			= new Paint();
	Paint placeholderPaint			= new Paint();
	Paint titleFillPaint			= new Paint();
	Paint titleStrokePaint			= new Paint();
	Paint bodyPaint					= new Paint();
	Paint countdownPaint			= new Paint();
	Paint overlayDimPaint			= new Paint();
	Paint pauseOverlayPaint			= new Paint();
	Paint buttonPaint				= new Paint();
	Paint calibrateOffPaint			= new Paint();
	Paint calibrateOnPaint			= new Paint();
	Paint blueAccentPaint			= new Paint();
	Paint popupPaint				= new Paint();
	
	/**
	 * High Score Variables
	 * -----------------------------------------
	 */
	
	// Array list that stores the scores of the players
	int[]		highScores		= new int[10];
	// Array list that stores the names of the players
	String[]	highScoreNames	= new String[10];
	
	// Boolean that stores info necessary to visually indicate whether the calibrate button has been pressed or not
	boolean calibrateTouched	= false;
	boolean playTouched			= false;
	boolean optionsTouched		= false;
	boolean exitTouched			= false;
	boolean highscoresTouched	= false;
	boolean homeTouched			= false;
	boolean boostTouched		= false;
	boolean soundMuted			= false;
	boolean musicMuted			= false;
	int lastPattern				= 0;
	
	/**
	 * Bitmap Objects (for Drawn Images)
	 * -----------------------------------------
	 */
	
	Bitmap		boatBitmap,
				playBitmap,
				optionsBitmap,
				highscoresBitmap,
				exitBitmap,
				homeBitmap,
				playPressedBitmap,
				optionsPressedBitmap,
				highscoresPressedBitmap,
				exitPressedBitmap,
				homeSelectedBitmap,
				pauseBitmap,
				pausePlayBitmap,
				boostBitmap,
				boostPressedBitmap,
				instructionBitmap,
				soundBitmap,
				soundMuteBitmap,
				musicBitmap,
				musicMuteBitmap;

	Bitmap	starBitmap;
	Bitmap	streetBitmap;
	Bitmap	menuStreetBitmap;
	// The sprite of the player's boat
	Bitmap	boatSprite;
	// A cloud bitmap drawn to show wake as the boat moves.
	Bitmap	cloudBitmap;
	
	// The array of Y-axis (vertical) coordinates to plot the different parts of the track along the Y-axis
	float[] stripeOffsets;
	
	// Services required to play sound effects in the game.
	SoundPool	soundPool;
	// When loaded, contains the ID of the sound effect for coins
	int			scoreSoundId;
	// When loaded, contains the ID of the sound effects for menu button presses
	int			beepSoundId;
	// The player for the background music
	MediaPlayer	musicPlayer, menuPlayer;
	
	// The Wake object that provides both logic and draw functionality for the cloud effect on the gameScreen as the boat drives.
	Wake trail;
	
	/**
	 * Admob Object and Java Framework Related Variables
	 * -----------------------------------------
	 */
	
	// The Admob object contained here
	InterstitialAd ads;
	SurfaceHolder	surfaceHolder;
	Context			context;
	Activity		activity;
	
	/**
	 * BoatRaceView constructor
	 * 
	 * Setup the sensor manager and its listener
	 * Setup the listener for touch events
	 * Create and register bitmaps to RAM
	 * Reset defaults to variables
	 * Start thread
	 * 
	 * @param context	The context of the android (all-purpose) object from which BoatRaceView is called
	 * @param activity	The object representing the activity in which this surface is ran
	 * @param ads		The ads object contained within
	 */
	public BoatRaceView ( Context context, Activity activity, InterstitialAd ads )
	{
		super(context);
		
		this.ads = ads;
		
		// setup the listener for touch events
		setOnTouchListener(this);
		setOnClickListener(this);
		setOnLongClickListener(this);
		
		// setup the sensor manager
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is only looked up and registered when the device lists one. Otherwise
		// accelerometer stays null and tiltX/tiltY keep their default of 0.
		if ( sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0 )
		{
			accelerometer = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		// Load all the obstacle Bitmap objects into the obstacle array
		obstacleBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.stone1);
		obstacleBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.car2);
		obstacleBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.car2);
		obstacleBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.car3);
		obstacleBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.car3);
		obstacleBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.tree);
		obstacleBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.star);
		obstacleBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.car4);
		obstacleBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.drawable.car4);
		obstacleBitmaps[9] = BitmapFactory.decodeResource(getResources(), R.drawable.car5);
		obstacleBitmaps[10] = BitmapFactory.decodeResource(getResources(), R.drawable.car5);
		obstacleBitmaps[11] = BitmapFactory.decodeResource(getResources(), R.drawable.star);
		obstacleBitmaps[12] = BitmapFactory.decodeResource(getResources(), R.drawable.stone2);
		obstacleBitmaps[13] = BitmapFactory.decodeResource(getResources(), R.drawable.stone3);
		obstacleBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.stone2);
		obstacleBitmaps[15] = BitmapFactory.decodeResource(getResources(), R.drawable.stone3);
		
		// Load the rest of the other assets (to be scaled to screen size in scaleAssets())
		playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu_play);
		optionsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu_options);
		highscoresBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu_highscores);
		exitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu_exit);
		homeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu_home);
		pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pause);
		pausePlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pause_play);
		boostBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.boost);
		instructionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.instruction);
		streetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.street);
		menuStreetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu_street);
		boatSprite = BitmapFactory.decodeResource(getResources(), R.drawable.car1);
		cloudBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloud);
		starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star);
		soundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sound);
		soundMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sound_mute);
		musicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music);
		musicMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_mute);
		
		// maxStreams is 1, so a newly played effect can take the place of one still sounding
		// instead of mixing with it.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		scoreSoundId = soundPool.load(activity, R.raw.score, 1);
		beepSoundId = soundPool.load(activity, R.raw.beep, 1);
		// Set the volume control to the in-game music (so that in-game volume rocker buttons change the valume of the game's music instead of the phone ringtone)
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//Load the background music
		musicPlayer = MediaPlayer.create(activity, R.raw.music);
		menuPlayer = MediaPlayer.create(activity, R.raw.menu);
		
		// Retrieve the surfaceHolder object from BoatRaceView
		surfaceHolder = getHolder();
		// Create a new thread and run it, which in turn executes the run() method in the Runnable interface
		gameThread = new Thread(this);
		// running is still false here, so this first thread leaves run() at once; the frame loop
		// only keeps going once resumeGame() sets running and starts a new thread.
		gameThread.start();
		
		// Reset the persistent score arrays with default values
		for (int i = 0; i < 10; i++)
		{
			// These defaults are shown until loadHighScores() replaces them with the stored
			// values. "---" matches the default loadHighScores() uses for an empty slot.
			highScores[i] = 0;
			highScoreNames[i] = "---";
		}

		this.context = context;
		this.activity = activity;
		
		menuPlayer.start();
		menuPlayer.setLooping(true);
	}
	
	/**
	 * percentToPixels Function
	 * -----------------------------------------------
	 * Function that converts a percentage of the screen height to a size in pixels.
	 * It automatically takes into account the height and density of the device that the game is running in.
	 * 
	 * @param percent	The percent to be converted to on-screen pixels.
	 * @return			The pixel amount representing the percentage on screen.
	 */
	public int percentToPixels(double percent)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// The pixel count is truncated before it is divided by density. Example: heightPixels 1920
		// at 8 percent gives 153; with density 3 that becomes 51.
		return (int) ( (int) ( (float) metrics.heightPixels * ( (float) percent / 100f ) ) / metrics.density );
	}

	/**
	 * handleBackPress Function
	 * -----------------------------------------------
	 * Function that carries out the appropriate action depending on what the back button was pressed.
	 * Will effectively just move you back between the different menus.
	 */	
	public void handleBackPress()
	{
		// If user is in-game, the back button should go back to the menu
		if (state == statePlaying)
		{
			musicPlayer.stop();
			state = stateMenu;
			if (!musicMuted)
			{
				menuPlayer.release();
				menuPlayer = MediaPlayer.create(activity, R.raw.menu);
				menuPlayer.start();
				menuPlayer.setLooping(true);
			}
			if (beepSoundId != 0 && !soundMuted)
				soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
		}
		// ...basically the same for the settings page...
		else if (state == stateSettings)
		{
			state = stateMenu;
			if (beepSoundId != 0 && !soundMuted)
				soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
		}
		// ...and the highscores page
		else if (state == stateHighscores)
		{
			state = stateMenu;
			if (beepSoundId != 0 && !soundMuted)
				soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
		}
		// Otherwise exit the application if on menu page
		else if (state == stateMenu)
		{
			System.exit(0);
			activity.finish();
		}
		else if (state == stateGameOver)
		{
			endGame();
			if (!musicMuted)
			{
				menuPlayer.release();
				menuPlayer = MediaPlayer.create(activity, R.raw.menu);
				menuPlayer.start();
				menuPlayer.setLooping(true);
			}
			if (beepSoundId != 0 && !soundMuted)
				soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
		}		
	}

	/**
	 * rotateBoat Function
	 * -----------------------------------------------
	 * Function that creates a new modified boatBitmap Bitmap object to stand in as the boat that's drawn on screen.
	 * The accepted angle parameter changes its angle while the actual sprite, boatSprite, does not. 
	 * 
	 * @param angle	The angle by which to set the boatBitmap to (in degrees).
	 */	
	public void rotateBoat( float angle )
	{
		Paint tempPaint = new Paint();
		tempPaint.setAntiAlias(true);
		
		Bitmap rotateBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);

		// The bounding box grows with |cos| for height and |sin| for width. A zero result (angle
		// 90 for height, angle 0 for width) falls back to the sprite's own size so
		// createScaledBitmap never gets a zero dimension.
		int rotatedHeight = (int) (boatSprite.getHeight() * Math.abs(Math.cos(angle * (Math.PI / 180))));
		
		if (rotatedHeight == 0)
		{
			rotatedHeight = boatSprite.getHeight();
		}
		else
		{
			// Example: sprite height 200 at angle 0 gives 200 * 1 + 40 = 240, which leaves margin
			// so the rotated corners are not clipped.
			rotatedHeight = (int) (boatSprite.getHeight() * Math.abs(Math.cos(angle * (Math.PI / 180))) + boatSprite.getHeight() * 0.2f);
		}

		int rotatedWidth = (int) (boatSprite.getHeight() * Math.abs(Math.sin(angle * (Math.PI / 180))));
		
		if (rotatedWidth == 0)
		{
			rotatedWidth = boatSprite.getWidth();
		}	
		else
		{
			rotatedWidth = (int) (boatSprite.getHeight() * Math.abs(Math.sin(angle * (Math.PI / 180))) + boatSprite.getWidth() * 0.9f);
		}
		
		// A fresh bitmap is built on every call, and updateGame() calls this once per frame. The
		// 5x5 source only supplies a transparent canvas of the required size.
		boatBitmap = Bitmap.createScaledBitmap(rotateBitmap, rotatedWidth, rotatedHeight, true);
		Canvas canvas = new Canvas(boatBitmap);
		// The rotation is about the centre of the new bitmap, and the sprite is drawn centred on
		// that point, so the boat turns in place.
		canvas.rotate(angle, boatBitmap.getWidth() / 2, boatBitmap.getHeight() / 2);
		canvas.drawBitmap(boatSprite, boatBitmap.getWidth() / 2 - boatSprite.getWidth() / 2, boatBitmap.getHeight() / 2 - boatSprite.getHeight() / 2, tempPaint);
		canvas.rotate(-angle, boatBitmap.getWidth() / 2, boatBitmap.getHeight() / 2);
	}
	
	@Override
	public void onAccuracyChanged( Sensor sensor, int accuracy )
	{}
						
	/**
	 * spawnObstacle Function
	 * -----------------------------------------------
	 * Function that is used to create new obstacles on the track and into the game
	 * 
	 * @param obstacleId	The ID of the obstacle to be spawned into the coordinate arrays
	 */
	public void spawnObstacle( int obstacleId )
	{
		// New obstacles start 100 px above the top edge, so they scroll into view instead of
		// appearing on screen.
		obstacleYs.add(-100);
		
		// Each lane has a base X plus a random offset below screenWidth / 12. Example: at width
		// 720, lane 1 spans 120..179. screenWidth must be at least 12, or nextInt gets 0 and
		// throws.
		if (obstacleLanes[obstacleId] == 0) obstacleXs.add(new Random().nextInt(screenWidth / 12));
		if (obstacleLanes[obstacleId] == 1) obstacleXs.add(screenWidth / 6 + new Random().nextInt(screenWidth / 12));
		if (obstacleLanes[obstacleId] == 2) obstacleXs.add(screenWidth * 1 / 3 + new Random().nextInt(screenWidth / 12));
		if (obstacleLanes[obstacleId] == 3) obstacleXs.add(screenWidth * 1 / 2 + new Random().nextInt(screenWidth / 12));
		if (obstacleLanes[obstacleId] == 4) obstacleXs.add(screenWidth * 2 / 3 + new Random().nextInt(screenWidth / 12));
		if (obstacleLanes[obstacleId] == 5) obstacleXs.add(screenWidth * 11 / 12 + new Random().nextInt(screenWidth / 12));

		// The X, Y and type lists are parallel. Every add and remove must touch all three at the
		// same index, or the draw and collision loops pair the wrong entries.
		obstacleTypes.add(obstacleId);
	}
		
	/**
	 * trySpawnPattern Function
	 * -----------------------------------------------
	 * Function that is used to spawn a random obstacle from the given list,
	 * only while the game's progress lies in the given frame range.
	 * 
	 * @param minProgress	The lower bound of the progress value that must be reached.
	 * @param maxProgress 	The upper bound of the progress value that must not be reached, or -1 for no upper bound.
	 * @param obstacleIds	Contains the IDs of the obstacles that will be used for random selection.
	 * @param distance		An obstacle spawns every (100 - distance) frames.
	 * @param speed			The speed scale applied once an obstacle has been spawned.
	 */
	public void trySpawnPattern( int minProgress, int maxProgress, int[] obstacleIds, int distance, int speed )
	{
		int patternIndex;

		// The range is half-open [minProgress, maxProgress), so adjacent phases never both fire on
		// the same frame. A maxProgress of -1 removes the upper bound.
		if ( (frameCount >= minProgress && maxProgress == -1) || (frameCount >= minProgress && frameCount < maxProgress) )
		{
			// The spawn interval is 100 - distance frames. Example: distance 70 spawns every 30
			// frames and distance 80 every 20. A distance of 100 would divide by zero here.
			if (frameCount % (100 - distance) == 0)
			{
				// patternIndex runs from 1 to obstacleIds.length. A redraw happens whenever it
				// equals the previous index, so the same slot never comes up twice in a row. A
				// list with one entry would loop forever once lastPattern is 1, so every list
				// needs at least two IDs.
				do
				{
					// Select a random pattern
					patternIndex = (int) (Math.random() * obstacleIds.length) + 1;
				}
				while (patternIndex == lastPattern);
				// lastPattern holds the list position, not the obstacle ID. It is shared by all
				// phases, so the first pick of a new phase also avoids the last phase's position.
				lastPattern = patternIndex;

				// Get the obstacleId from the index, by subtracting 1 (the index starts from 1 to ease random value checking)
				spawnObstacle(obstacleIds[patternIndex - 1]);
				// speedScale is only changed on frames where something spawns. It then holds its
				// value until the next spawn.
				speedScale = speed;

			}
		}
	}
	
	/**
	 * drawFrame Function
	 * -----------------------------------------------
	 * Function that diverts the game to the appropriate screen and draws all the necessary content onto the canvas for that screen.
	 * If called for the first time, it will call scale assets so as to perform density conversions on bitmaps.
	 * 
	 * @param canvas	The main canvas onto which the values are all drawn.
	 */	
	public void drawFrame( Canvas canvas )
	{
		// The screen size is only known once a canvas exists. The first frame therefore just
		// scales the assets and draws nothing, and every later frame draws normally.
		if (!initialized)
		{
			screenWidth = canvas.getWidth();
			screenHeight = canvas.getHeight();

			scaleAssets();
		}
		else
		{
			/**
			 * -----------------------------------------------
			 * DRAW MAIN MENU SCREEN
			 * -----------------------------------------------
			 */
			
			if (state == stateMenu)
			{
				// The + 1 adds one more tile so a partly covered strip at the right edge is still
				// filled.
				for (int i = 0; i < screenWidth / menuStreetBitmap.getWidth() + 1; i++)
				{
					canvas.drawBitmap(menuStreetBitmap, menuStreetBitmap.getWidth() * i, 0, null);
				}
				
				if( musicMuted )
					canvas.drawBitmap(musicMuteBitmap, screenWidth * 0.95f - musicMuteBitmap.getWidth()/2, musicMuteBitmap.getHeight() * 0.12f, null);
				else
					canvas.drawBitmap(musicBitmap, screenWidth * 0.95f - musicBitmap.getWidth()/2, musicBitmap.getHeight() * 0.12f, null);

				if( soundMuted )
					canvas.drawBitmap(soundMuteBitmap, screenWidth * 0.86f - soundMuteBitmap.getWidth()/2, soundMuteBitmap.getHeight() * 0.12f, null);
				else
					canvas.drawBitmap(soundBitmap, screenWidth * 0.86f - soundBitmap.getWidth()/2, soundBitmap.getHeight() * 0.12f, null);
				
				// Draw each menu button, using the pressed version while it is being touched
				if (playTouched)
					canvas.drawBitmap(playPressedBitmap, screenWidth * 0.5f - playPressedBitmap.getWidth()/2, screenHeight * 0.14f - playPressedBitmap.getHeight()/2, null);
				else
					canvas.drawBitmap(playBitmap, screenWidth * 0.5f - playBitmap.getWidth()/2, screenHeight * 0.14f - playBitmap.getHeight()/2, null);

				if (highscoresTouched)
					canvas.drawBitmap(highscoresPressedBitmap, screenWidth * 0.5f - highscoresPressedBitmap.getWidth() / 2, screenHeight * 0.3f - highscoresPressedBitmap.getHeight() / 2, null);
				else
					canvas.drawBitmap(highscoresBitmap, screenWidth * 0.5f - highscoresBitmap.getWidth() / 2, screenHeight * 0.3f - highscoresBitmap.getHeight() / 2, null);

				if (optionsTouched)
					canvas.drawBitmap(optionsPressedBitmap, screenWidth * 0.5f - optionsPressedBitmap.getWidth()/2, screenHeight * 0.46f - optionsPressedBitmap.getHeight()/2, null);
				else
					canvas.drawBitmap(optionsBitmap, screenWidth * 0.5f - optionsBitmap.getWidth() / 2, screenHeight * 0.46f - optionsBitmap.getHeight() / 2, null);
				
				if (exitTouched)
					canvas.drawBitmap(exitPressedBitmap, screenWidth * .5f - exitPressedBitmap.getWidth() / 2, screenHeight * 0.62f - exitPressedBitmap.getHeight() / 2, null);
				else
					canvas.drawBitmap(exitBitmap, screenWidth * 0.5f - exitBitmap.getWidth() / 2, screenHeight * 0.62f - exitBitmap.getHeight() / 2, null);
			}
			
			/**
			 * -----------------------------------------------
			 * DRAW SETTINGS SCREEN
			 * -----------------------------------------------
			 */
			
			if (state == stateSettings)
			{	
				for (int i = 0; i < screenWidth / menuStreetBitmap.getWidth() + 1; i++)
				{
					canvas.drawBitmap(menuStreetBitmap, menuStreetBitmap.getWidth() * i, 0, null);
				}
				
				// Draw the settings title
				canvas.drawText(context.getString(R.string.settings_title), 
						screenWidth / 2	- titleStrokePaint.measureText(context.getString(R.string.settings_title)) / 2,
						screenHeight / 7, 
						titleStrokePaint);
				canvas.drawText(context.getString(R.string.settings_title), 
						screenWidth / 2	- titleFillPaint.measureText(context.getString(R.string.settings_title))	/ 2,
						screenHeight / 7, 
						titleFillPaint);
				
				// Draw the calibrate slider
				canvas.drawRect(screenWidth / 2 - screenWidth / 4, screenHeight / 2 - screenWidth / 20, screenWidth / 2 + screenWidth / 4,	screenHeight/2+screenWidth/20, buttonPaint);
				// The knob moves 15 px per unit of tilt away from the calibrated reading, so it
				// sits centred right after calibration.
				if (calibrateTouched)
					canvas.drawCircle(screenWidth / 2 - (tiltY - calibrateY) * 15, screenHeight / 2, screenWidth / 30, calibrateOnPaint);
				else
					canvas.drawCircle(screenWidth / 2 - (tiltY - calibrateY) * 15, screenHeight / 2, screenWidth / 30, calibrateOffPaint);
				canvas.drawText(context.getString(R.string.calibrate_instructions),
						screenWidth / 2	- bodyPaint.measureText(context.getString(R.string.calibrate_instructions)) / 2,
						screenHeight*0.65f,
						bodyPaint);
				
				// Draw home button
				if (homeTouched)
					canvas.drawBitmap(homeSelectedBitmap, screenWidth * 0.8f - homeSelectedBitmap.getWidth() / 2, screenHeight * 0.85f - homeSelectedBitmap.getHeight() / 2, null);
				else
					canvas.drawBitmap(homeBitmap, screenWidth * 0.8f - homeBitmap.getWidth() / 2, screenHeight * 0.85f - homeBitmap.getHeight() / 2, null);
			}
			
			/**
			 * -----------------------------------------------
			 * DRAW GAME OVER SCREEN
			 * -----------------------------------------------
			 */
			
			if (state == stateGameOver)
			{	
				for (int i = 0; i < screenWidth / menuStreetBitmap.getWidth() + 1; i++)
				{
					canvas.drawBitmap(menuStreetBitmap, menuStreetBitmap.getWidth() * i, 0, null);
				}
								
				// Draw the game over text and the hint to continue
				canvas.drawText(context.getString(R.string.game_over),
						screenWidth/2 - titleStrokePaint.measureText(context.getString(R.string.game_over))/2,
						screenHeight/2 + screenHeight/40, 
						titleStrokePaint);
				canvas.drawText(context.getString(R.string.game_over),
						screenWidth/2 - titleFillPaint.measureText(context.getString(R.string.game_over))/2,
						screenHeight/2 + screenHeight / 40,
						titleFillPaint);
				canvas.drawText(context.getString(R.string.game_over_continue),
						screenWidth/2 - bodyPaint.measureText(context.getString(R.string.game_over_continue))/2,
						screenHeight / 2 + titleFillPaint.getTextSize(),
						bodyPaint);
			}
			
			/**
			 * -----------------------------------------------
			 * DRAW HIGH SCORES SCREEN
			 * -----------------------------------------------
			 */
			
			if (state == stateHighscores)
			{	
				for (int i = 0; i < screenWidth / menuStreetBitmap.getWidth() + 1; i++)
				{
					canvas.drawBitmap(menuStreetBitmap, menuStreetBitmap.getWidth() * i, 0, null);
				}
				
				// Draw the highscores title
				canvas.drawText(context.getString(R.string.highscore_title),
						screenWidth / 2	- titleStrokePaint.measureText(context.getString(R.string.highscore_title)) / 2, 
						screenHeight / 7, 
						titleStrokePaint);
				canvas.drawText(context.getString(R.string.highscore_title),
						screenWidth / 2	- titleFillPaint.measureText(context.getString(R.string.highscore_title)) / 2,
						screenHeight / 7,
						titleFillPaint);
				
				// Draw home button
				if (homeTouched)
					canvas.drawBitmap(homeSelectedBitmap, screenWidth * 0.8f - homeSelectedBitmap.getWidth() / 2, screenHeight * 0.85f - homeSelectedBitmap.getHeight() / 2, null);
				else
					canvas.drawBitmap(homeBitmap, screenWidth * 0.8f - homeBitmap.getWidth() / 2, screenHeight * 0.85f - homeBitmap.getHeight() / 2, null);

				// Sequentially draw out 10 items into a neat table indicating the players with highest recorded points in the device
				for (int i = 0; i < 10; i++)
				{
					canvas.drawText(highScoreNames[i],
							screenWidth / 2 - screenWidth / 4,
							screenHeight / 2 - screenHeight / 3.5f + i * bodyPaint.getTextSize() * 1.5f,
							bodyPaint);
					canvas.drawText("" + highScores[i],
							screenWidth / 2 + screenWidth / 6,
							screenHeight / 2 - screenHeight / 3.5f + i * bodyPaint.getTextSize() * 1.5f,
							bodyPaint);
				}
			}

			/**
			 * -----------------------------------------------
			 * DRAW GAME SCREEN
			 * -----------------------------------------------
			 */
			
			if (state == statePlaying)
			{
				// Draws the street repeatedly along the y-axis
				for (int i = 0; i < stripeOffsets.length; i++)
				{
					canvas.drawBitmap(streetBitmap, 0, stripeOffsets[i], null);
				}

				// Draws the trail effect behind the boat
				trail.draw(canvas);
				
				// Repeatedly draw the different obstacles at the specified coordinates and using the coordinates in the array.
				for (int i = 0; i <= obstacleXs.size() - 1; i++)
				{
					// obstacle X and Y are centre coordinates, so half the bitmap size is
					// subtracted to get the top-left corner.
					canvas.drawBitmap( obstacleBitmaps[ (int) obstacleTypes.get(i) ], (int) obstacleXs.get(i) - obstacleBitmaps[ (int) obstacleTypes.get(i) ].getWidth() / 2, (int) obstacleYs.get(i) - obstacleBitmaps[ (int) obstacleTypes.get(i) ].getHeight() / 2, null);
				}

				// Draw the boat
				canvas.drawBitmap(boatBitmap, boatX - boatBitmap.getWidth() / 2, boatY, null);
								
				// Draw the score sheet
				canvas.drawBitmap(starBitmap, screenWidth * 0.01f, screenHeight * 0.015f, null);
				// The stroke is drawn first and the fill over it, giving outlined text. The titles
				// use the same order.
				canvas.drawText("" + score, screenWidth * 0.15f, screenHeight * 0.07f, scoreStrokePaint);
				canvas.drawText("" + score, screenWidth * 0.15f, screenHeight * 0.07f, scorePaint);

				if (popupTimer > 0)
				{
					// The alpha fades linearly with the timer. Example: 20 gives 255, 10 gives 127
					// and 1 gives 12.
					popupPaint.setAlpha((int) (popupTimer / 20f * 255));
					canvas.drawBitmap(starBitmap, popupX, popupY, popupPaint);
				}
				
				// Display the button to allow user to pause and unpause
				if (paused)
					canvas.drawBitmap(pausePlayBitmap, screenWidth * 0.74f - pausePlayBitmap.getWidth()/2, pausePlayBitmap.getHeight() * 0.2f, null);
				else
					canvas.drawBitmap(pauseBitmap, screenWidth * 0.74f - pauseBitmap.getWidth()/2, pauseBitmap.getHeight() * 0.2f, null);

				// Display the button to allow user to do a speedboost
				if (boostTouched)
					canvas.drawBitmap( boostPressedBitmap, screenWidth * 0.88f - boostPressedBitmap.getWidth()/2, screenHeight * 0.88f - boostPressedBitmap.getHeight()/2, null);
				else
					canvas.drawBitmap( boostBitmap, screenWidth * 0.88f - boostBitmap.getWidth()/2, screenHeight * 0.88f - boostBitmap.getHeight()/2, null);

				if (musicMuted)
					canvas.drawBitmap(musicMuteBitmap, screenWidth * 0.95f - musicMuteBitmap.getWidth() / 2, musicMuteBitmap.getHeight() * 0.12f, null);
				else
					canvas.drawBitmap(musicBitmap, screenWidth * 0.95f - musicBitmap.getWidth() / 2, musicBitmap.getHeight() * 0.12f, null);

				if (soundMuted)
					canvas.drawBitmap(soundMuteBitmap, screenWidth * 0.86f - soundMuteBitmap.getWidth() / 2, soundMuteBitmap.getHeight() * 0.12f, null);
				else
					canvas.drawBitmap(soundBitmap, screenWidth * 0.86f - soundBitmap.getWidth() / 2, soundBitmap.getHeight() * 0.12f, null);

				// If introductory instructions are displayed, draw the introductory text and image, and don't run the calculations (as defined later in updateGame() )
				if (showInstructions)
				{
					StaticLayout staticLayout = new StaticLayout(
							context.getString(R.string.instructions),
							new TextPaint(bodyPaint),
							(int) (screenWidth / 1.6),
							Layout.Alignment.ALIGN_CENTER,
							1.2f,
							1f,
							false );
						// The canvas is shifted so the layout draws at its place, then shifted
						// back exactly so the draws after it are not offset.
						canvas.translate(screenWidth / 2 - screenWidth / 3.3f,screenHeight / 2 + screenHeight / 30);
						staticLayout.draw(canvas);
						canvas.translate(-(screenWidth / 2 - screenWidth / 3.3f), -(screenHeight / 2 + screenHeight / 30));

					canvas.drawText(context.getString(R.string.instructions_continue),
						screenWidth / 2 - bodyPaint.measureText(context.getString(R.string.instructions_continue)) / 2,
						screenHeight / 2 + screenHeight / 3, bodyPaint);
						
						canvas.drawBitmap(instructionBitmap, screenWidth / 2 - instructionBitmap.getWidth()/2, screenHeight*0.4f - instructionBitmap.getHeight()/2, null);
				}
				else if (!countdownDone)
				{
					// Draw the countdown
					// If countdown isn't done, draw keyword, otherwise draw the timer.
					canvas.drawText(context.getString(R.string.Prepare), screenWidth / 2 - countdownPaint.measureText(context.getString(R.string.Prepare)) /2, screenHeight/2 - countdownPaint.getTextSize() / 2, countdownPaint);
					canvas.drawText("" + countdown, screenWidth / 2 - countdownPaint.measureText(""+countdown) /2, screenHeight/2 + countdownPaint.getTextSize(), countdownPaint);
				}			
				
				/**
				 * Also, if game on paused, fade the entire screen and draw "Paused" text.
				 */

				if (paused)
				{
					canvas.drawRect(0, 0, screenWidth, screenHeight, pauseOverlayPaint);
					canvas.drawText(context.getString(R.string.Pause), screenWidth / 2 - countdownPaint.measureText(context.getString(R.string.Pause)) /2, screenHeight/2 - countdownPaint.getTextSize() / 2, countdownPaint);
				}
			}
		}
	}

	/**
	 *	isPointInside Function
	 * -----------------------------------------------
	 * Function that returns true if a specified point is inside the bounds of a specified rectangle.
	 * 
	 * @param RectX	The left-most horizontal point of the rectangle
	 * @param RectY	The top-most vertical point of the rectangle
	 * @param RectWidth	The width of the rectangle
	 * @param RectHeight The height of the rectangle
	 * @param dotX	The horizontal screen position of the point
	 * @param dotY	The vertical screen position of the point
	 * @return		Whether the specified point lies within the rectangle's bounds.
	 */
	public boolean isPointInside( int RectX, int RectY, int RectWidth, int RectHeight, int dotX, int dotY )
	{
		// The comparisons are strict, so a point exactly on an edge counts as outside.
		if (dotX > RectX && dotY > RectY && dotX < RectX + RectWidth && dotY < RectY + RectHeight)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean rectsIntersect( int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2 )
	{
		Rect rect1 = new Rect(x1, y1, x1 + width1, y1 + height1);
		Rect rect2 = new Rect(x2, y2, x2 + width2, y2 + height2);
		
		// Rect.intersect shrinks rect1 to the overlap when there is one. That is harmless here
		// because both rects are local.
		return rect1.intersect(rect2);
	}
	
	/**
	 *	loadHighScores Function
	 * -----------------------------------------------
	 * Function that loads the stored highscores into memory - to be shown for the Highscores screen & to check if a new highscore is created.
	 * 
	 */
	public void loadHighScores(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		
		for (int i = 0; i < 10; i++)
		{
			// The preference keys run from "score0"/"name0" to "score9"/"name9". A missing key
			// reads as 0 and "---".
			highScores[i] = preferences.getInt("score" + i, 0);
			highScoreNames[i] = preferences.getString("name" + i, "---");
		}
		
	}
	
	/**
	 *	endGame Function
	 * -----------------------------------------------
	 * Function that loads the high scores, opens the high score entry screen if the score qualifies,
	 * and returns to the menu with the score reset.
	 * 
	 */
	public void endGame(){
		loadHighScores();
		
		// If new high scores exist after game ends
		if (score > highScores[9])
		{
			try
			{
				// Launch the 'Enter highscore' activity
				Intent intent = new Intent(context, Class.forName(context.getPackageName() + ".EnterHiscore")).putExtra("score", score);
				context.startActivity(intent);
			}
			catch (ClassNotFoundException ex)
			{
				ex.printStackTrace();
			}
		}
		
		// As game is over, go back to menu
		state = stateMenu;
		// The score is reset after it has been passed in the intent, so the entry screen receives
		// the final value.
		score = 0;
	}
	
	/**
	 *	spawnByProgress Function
	 * -----------------------------------------------
	 * Function that spawns obstacles from a different phase, depending on the progress of the game.
	 * 
	 */
	public void spawnByProgress()
	{
		// All twelve calls run every frame, and the range check lets only the one matching
		// frameCount spawn. The phases change every 500 to 1000 frames, and the speed scale rises
		// from 8 to 10 to 15.
		trySpawnPattern(0, 500, new int[]{1,2,9,10,14,5,12,15}, 70, 8);
		trySpawnPattern(500, 1000, new int[]{1,4,9,10,6,12,15}, 80, 8);
		trySpawnPattern(1000, 2000, new int[]{3,4,10,11,14,5,12}, 80, 8);
		trySpawnPattern(2000, 3000, new int[]{3,4,10,9,11,14,5,12,15}, 80, 8);
		trySpawnPattern(3000, 4000, new int[]{1,4,8,9,11,6,14,5,12}, 80, 8);
		trySpawnPattern(4000, 5000, new int[]{3,4,8,7,11,14,5,12}, 80, 10);
		trySpawnPattern(5000, 6000, new int[]{3,4,8,7,14,5,12}, 80, 10);
		trySpawnPattern(6000, 7000, new int[]{3,4,10,9,11,14,5,12}, 80, 10);
		trySpawnPattern(7000, 8000, new int[]{1,4,8,9,14,5,12}, 80, 10);
		trySpawnPattern(8000, 9000, new int[]{3,4,8,7,6,14,5,12}, 80, 10);
		trySpawnPattern(9000, 10000, new int[]{3,4,8,7,6,11,14,5,12,15}, 80, 10);
		trySpawnPattern(10000, -1, new int[]{3,4,8,7,6,11,14,5,12,15}, 80, 15);
	}
	
	/**
	 *	scaleAssets Function
	 * -----------------------------------------------
	 * Function that scales all the necessary Bitmap Assets to its screen equivalents.
	 * 
	 */
	public void scaleAssets()
	{
		for (int i = 0; i < obstacleBitmaps.length; i++)
		{
			// Every obstacle is scaled to 13 percent of screen width, and its height is scaled by
			// the same factor. Example: width 720 turns a 100x200 image into 93x187.
			obstacleBitmaps[i] = Bitmap.createScaledBitmap(obstacleBitmaps[i], (int) (screenWidth * 0.13f), (int) ( (screenWidth * 0.13f / obstacleBitmaps[i].getWidth() ) * obstacleBitmaps[i].getHeight()), true);
		}
		
		playBitmap = Bitmap.createScaledBitmap(playBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f / playBitmap.getWidth() ) * playBitmap.getHeight()), true);
		optionsBitmap = Bitmap.createScaledBitmap(optionsBitmap, (int) (screenWidth * 1.0f),	(int) ( ((screenWidth * 1.0f) / optionsBitmap.getWidth()) * optionsBitmap.getHeight()), true);
		highscoresBitmap = Bitmap.createScaledBitmap(highscoresBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f  / highscoresBitmap.getWidth()) * highscoresBitmap.getHeight()), true);
		exitBitmap = Bitmap.createScaledBitmap(exitBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f / exitBitmap.getWidth()) * exitBitmap.getHeight()), true);
		homeBitmap = Bitmap.createScaledBitmap(homeBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f / homeBitmap.getWidth()) * homeBitmap.getHeight()), true);
		// The pressed variants are scaled from the already scaled normal bitmaps at the same
		// width, so they match the normal ones in size. Touch areas are measured from the normal
		// bitmaps only.
		playPressedBitmap = Bitmap.createScaledBitmap(playBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f / playBitmap.getWidth()) * playBitmap.getHeight()), true);
		optionsPressedBitmap = Bitmap.createScaledBitmap(optionsBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f / optionsBitmap.getWidth()) * optionsBitmap.getHeight()), true);
		highscoresPressedBitmap = Bitmap.createScaledBitmap(highscoresBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f / highscoresBitmap.getWidth()) * highscoresBitmap.getHeight()), true);
		exitPressedBitmap = Bitmap.createScaledBitmap(exitBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f / exitBitmap.getWidth()) * exitBitmap.getHeight()), true);
		homeSelectedBitmap = Bitmap.createScaledBitmap(homeBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f / homeBitmap.getWidth()) * homeBitmap.getHeight()), true);

		boostBitmap = Bitmap.createScaledBitmap(boostBitmap, (int) (screenWidth * 0.1f), (int) ( ( (screenWidth * 0.1f) / boostBitmap.getWidth()) * boostBitmap.getHeight()), true);
		// The pressed boost is made from the scaled boost and is wider, 13 percent against 10
		// percent. The hit test uses the normal size.
		boostPressedBitmap = Bitmap.createScaledBitmap(boostBitmap, (int) (screenWidth * 0.13f), (int) ( ( (screenWidth * 0.13f) / boostBitmap.getWidth()) * boostBitmap.getHeight()), true);
		pauseBitmap = Bitmap.createScaledBitmap(pauseBitmap, (int) (screenWidth * 0.07f), (int) ( ( (screenWidth * 0.07f) / pauseBitmap.getWidth()) * pauseBitmap.getHeight()), true);
		pausePlayBitmap = Bitmap.createScaledBitmap(pausePlayBitmap, (int) (screenWidth * 0.07f),	(int) ( ( (screenWidth * 0.07f) / pausePlayBitmap.getWidth()) * pausePlayBitmap.getHeight()), true);
		
		cloudBitmap = Bitmap.createScaledBitmap(cloudBitmap, (int) (screenWidth * 0.02f), (int) ( ( (screenWidth * 0.02f) / cloudBitmap.getWidth()) * cloudBitmap.getHeight()), true);
		
		instructionBitmap = Bitmap.createScaledBitmap(instructionBitmap, (int) ( screenWidth *0.25f),	(int) ( (screenWidth * 0.25f / instructionBitmap.getWidth()) * instructionBitmap.getHeight()), true);
		
		soundBitmap = Bitmap.createScaledBitmap(soundBitmap, (int) ( screenWidth *0.09f), (int) ( (screenWidth * 0.09f / soundBitmap.getWidth()) * soundBitmap.getHeight()), true);
		soundMuteBitmap = Bitmap.createScaledBitmap(soundMuteBitmap, (int) ( screenWidth * 0.09f), (int) ( (screenWidth * 0.09f / soundMuteBitmap.getWidth()) * soundMuteBitmap.getHeight()), true);
		musicBitmap = Bitmap.createScaledBitmap(musicBitmap, (int) ( screenWidth * 0.09f), (int) ( (screenWidth * 0.09f / musicBitmap.getWidth()) * musicBitmap.getHeight()), true);
		musicMuteBitmap = Bitmap.createScaledBitmap(musicMuteBitmap, (int) ( screenWidth * 0.09f), (int) ( (screenWidth * 0.09f / musicMuteBitmap.getWidth()) * musicMuteBitmap.getHeight()), true);
		
		starBitmap = Bitmap.createScaledBitmap(starBitmap, (int) ( screenWidth * 0.1f), (int) ( (screenWidth * 0.1f / starBitmap.getWidth()) * starBitmap.getHeight()), true);

		streetBitmap = Bitmap.createScaledBitmap(streetBitmap, (int) (screenWidth * 1.0f), (int) ( (screenWidth * 1.0f / streetBitmap.getWidth()) * streetBitmap.getHeight()), true);
		// The menu background is fitted to screen height instead of width, and drawFrame tiles it
		// horizontally.
		menuStreetBitmap = Bitmap.createScaledBitmap(menuStreetBitmap, (int) (screenHeight * 1.0f / menuStreetBitmap.getHeight() * menuStreetBitmap.getWidth()), (int) (screenHeight * 1.0f), true);
		boatSprite = Bitmap.createScaledBitmap(boatSprite, (int) (screenWidth * 0.13f), (int) ( ( (screenWidth * 0.13f) / boatSprite.getWidth()) * boatSprite.getHeight()), true);
		
		// There is one tile per full street height plus two, so the screen stays covered while
		// tiles scroll. Example: height 1920 with tile 720 gives 4 tiles at -720, 0, 720 and 1440.
		stripeOffsets = new float[(screenHeight / streetBitmap.getHeight()) + 2];
		for (int i = 0; i < stripeOffsets.length; i++)
		{
			stripeOffsets[i] = (streetBitmap.getHeight() * i) - streetBitmap.getHeight();
		}
		
		// Declare typeface object required for Paint to be displayed in specified font
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "race.ttf");
		
		// Further detail the Paint object required for displaying points on screen.
		scorePaint.setARGB(255, 222, 222, 222);
		scorePaint.setTypeface(typeface);
		// Text sizes come from percentToPixels and so depend on both screen height and density.
		scorePaint.setTextSize(percentToPixels(8));
		scorePaint.setAntiAlias(true);
				
		scoreStrokePaint.setARGB(255, 40, 40, 40);
		scoreStrokePaint.setTypeface(typeface);
		scoreStrokePaint.setTextSize(percentToPixels(8));
		scoreStrokePaint.setAntiAlias(true);
		scoreStrokePaint.setStyle(Paint.Style.STROKE);
		scoreStrokePaint.setStrokeWidth(4);
		
		// Create Paints for the titles
		titleFillPaint.setTypeface(typeface);
		titleFillPaint.setARGB(255, 230, 230, 230);
		titleFillPaint.setTextSize(percentToPixels(10));
		titleFillPaint.setAntiAlias(true);
		
		titleStrokePaint.setTypeface(typeface);
		titleStrokePaint.setTextSize(percentToPixels(10));
		titleStrokePaint.setARGB(255, 0, 0, 0);
		titleStrokePaint.setStyle(Paint.Style.STROKE);
		titleStrokePaint.setStrokeWidth(4);
		titleStrokePaint.setAntiAlias(true);
		
		bodyPaint.setTypeface(typeface);
		bodyPaint.setARGB(255, 222, 222, 222);
		bodyPaint.setTextSize(percentToPixels(4));
		bodyPaint.setAntiAlias(true);
		
		countdownPaint.setTypeface(typeface);
		countdownPaint.setAntiAlias(true);
		countdownPaint.setTextSize(percentToPixels(10));
		countdownPaint.setARGB(255, 222, 222, 222);
		
		overlayDimPaint.setARGB(80, 222, 222, 222);
		pauseOverlayPaint.setARGB(150, 0, 0, 0);
		
		calibrateOnPaint.setARGB(150, 255, 218, 94);
		blueAccentPaint.setARGB(255, 38, 134, 181);
		calibrateOffPaint.setARGB(255, 40, 40, 40);
		buttonPaint.setARGB(255, 222,222,222);
		
		// This flag is set last, after stripeOffsets and the paints exist, because drawFrame reads
		// them as soon as initialized is true.
		initialized = true;
	}
	
	/**
	 * updateGame Function
	 * -----------------------------------------------
	 * Function that calculates all the per-frame relevations and actions for the game to run safely.
	 * 
	 */
	public void updateGame()
	{
		// Nothing moves while the instructions are shown or while paused. The countdown also waits
		// until the instructions are dismissed.
		if (state == statePlaying && !showInstructions && !paused)
		{
			if (!countdownDone)
			{
				currentTime = SystemClock.uptimeMillis();
				// The countdown uses integer seconds since countdownStart: 3 for the first second,
				// then 2, then 1; it is done at 0 after 3000 ms, or below 0 if the app was left longer.
				countdown = 3 - (int) ( (currentTime - countdownStart) / 1000);
				if (countdown <= 0)
				{
					countdownDone = true;
				}
			}
			else
			{
				// Repeatedly update the canvas only when the game has started (i.e. screen dimensions exist)
				if (screenWidth != -1 && screenHeight != -1)
				{
					// Make the game run slightly faster at higher resolution (density)
					float speedIncrement = screenHeight * 0.0025f * speedScale * (boostTouched ? 1.5f : 1);
					// Above this speed the boat only slows when it is curving hard.
					float maxSpeed = 0.02f * screenHeight;
					trail.setOrigin(boatX, boatY + (boatBitmap.getHeight() * 0.7f));
					trail.spread = boostTouched ? 40 : 10;
					trail.interval = boostTouched ? 5 : 7;
					// A tilt of 0 points the wake straight back at 180. Each unit of tilt turns it
					// 5 degrees.
					trail.angle = (int) (tiltY * 5) + 180;
					
					// Calculate the horizontal location of the car depending on the tilt angle of the phone, taking into account how much the player has calibrated the angle.
					float boatVelocity = (tiltY - calibrateY) * 0.007f, screenPixelVelocity = screenHeight * boatVelocity;
					float centrifugalForce = screenPixelVelocity * (boostTouched ? 1.0008f : 1);

					// The sideways movement grows with the forward speed
					float curve = forwardSpeed / (screenHeight / 15) * centrifugalForce;

					// Keep the boat within the track bounds
					if (boatX > screenWidth * 0.75f)
					{
						boatSpeedX = -Math.abs(boatSpeedX / 20);
						boatX = screenWidth * 0.75f;
					}
					if (boatX < screenWidth * 0.18f)
					{
						boatSpeedX = Math.abs(boatSpeedX / 20);
						boatX = screenWidth * 0.18f;
					}
					
					// Rotate the boat to match its sideways movement
					this.rotateBoat(curve);
					
					// Between the top limit (one boat height) and the bottom limit (1.5 boat
					// heights above the bottom), the boat drifts down about 1 px per frame, and
					// drifts up instead while boosting. At the bottom limit only boosting moves it
					// up.
					if (boatY < screenHeight - boatBitmap.getHeight() * 1.5f)
					{
						if (boatY > boatBitmap.getHeight()){	boatY+=(boostTouched?-1.001f:1.01f); }
						else{
							boatY = boatY + 1.01f;
						}
					}
					else
					{
						boatY = boatY-(boostTouched?1.002f:0.0f);
					}

						// While boosting, 2 is added each frame until the target speed is reached.
						if (forwardSpeed < speedIncrement){
							forwardSpeed += (boostTouched?2:0);
						}

					// The actual translation of the car along the horizontal coordinate plane, based on the speed and sideways force of the boat
					boatX += curve;
					
					// The actual acceleration and deceleration of the boat's forward speed based on its sideways force
					if (forwardSpeed > maxSpeed && screenHeight * 0.007f - Math.abs(curve) < 0)
					{
						forwardSpeed += (screenHeight * 0.007f - Math.abs(curve)) / 10;
					}
					if (forwardSpeed < speedIncrement && screenHeight * 0.007f - Math.abs(curve) > 0)
					{
						forwardSpeed += (screenHeight * 0.007f - Math.abs(curve)) / 10;
					}
					
					// Logic that translates the track along the vertical axis
					for (int stripeVar = 0; stripeVar < stripeOffsets.length; stripeVar++)
					{
						// Tiles move down by the forward speed, plus 1 extra pixel while boosting.
						stripeOffsets[stripeVar] = (boostTouched ? 1 : 0) + forwardSpeed + stripeOffsets[stripeVar];
					}

					// Any tile below the bottom edge is moved to one tile height above the current
					// topmost tile. 100000 only has to exceed every offset.
					for (int i = 0; i < stripeOffsets.length; i++)
					{
						if (stripeOffsets[i] > screenHeight)
						{
							float highestOffset = 100000;
							for (int j = 0; j < stripeOffsets.length; j++)
							{
								if (stripeOffsets[j] < highestOffset)
									highestOffset = stripeOffsets[j];
							}

							stripeOffsets[i] = highestOffset - streetBitmap.getHeight();
						}
					}

					// frameCount is raised before spawning, so the first spawn in a new game is at
					// frame 30 rather than frame 0.
					frameCount++;
					spawnByProgress();
					
					// Repeatedly translate the vertical coordinates of the different obstacle sprites and check for collisions between the player's boat sprite and them; depending on each obstacles' ID
					for (int i = 0; i <= obstacleXs.size() - 1; i++)
					{
						// An obstacle falls at the track speed minus its own speed. A positive
						// speed makes it lag behind the track, and a negative one makes it come
						// down faster. Example: speed 40 at height 1920 subtracts 38.4.
						obstacleYs.set(i, (int) ((int) obstacleYs.get(i) + forwardSpeed - (float) obstacleSpeeds[ (int) obstacleTypes.get(i) ] * screenHeight * 0.0005f));
						// Obstacles are removed once they are 100 px past the bottom. Those with a
						// positive score award it when they leave.
						if ( (int) obstacleYs.get(i) > screenHeight + 100 )
						{
							if (obstacleScores[ (int) obstacleTypes.get(i) ] > 0)
							{
								score = score + obstacleScores[(int) obstacleTypes.get(i)];
								if (scoreSoundId != 0 && !soundMuted) soundPool.play(scoreSoundId, 1, 1, 0, 0, 0);

								popupTimer = 20;
								// The popup appears near the bottom under the obstacle's column,
								// then rises 4 px per frame for 20 frames.
								popupX = (int) obstacleXs.get(i) - obstacleBitmaps[ (int) obstacleTypes.get(i) ].getWidth() / 2;
								popupY = screenHeight - screenHeight / 30;
							}
							
							obstacleXs.remove(i);
							obstacleYs.remove(i);
							obstacleTypes.remove(i);
							i--;
						}
						else if ( rectsIntersect( (int) obstacleXs.get(i) - obstacleBitmaps[ (int) obstacleTypes.get(i) ].getWidth() / 2, (int) obstacleYs.get(i) - obstacleBitmaps[ (int) obstacleTypes.get(i) ].getHeight() / 2, obstacleBitmaps[ (int) obstacleTypes.get(i) ].getWidth(), obstacleBitmaps[ (int) obstacleTypes.get(i) ].getHeight(), (int) boatX - boatBitmap.getWidth() / 4, (int) boatY, boatBitmap.getWidth() / 2, boatBitmap.getHeight() / 2 ) )
						{
							// Obstacles with a negative value are collectibles that award points on contact
							if (obstacleScores[ (int) obstacleTypes.get(i) ] < 0)
							{
								score = score - obstacleScores[(int) obstacleTypes.get(i)];

								if (scoreSoundId != 0 && !soundMuted) soundPool.play(scoreSoundId, 1, 1, 0, 0, 0);
							}
							else
							{								
								// Every obstacle whose score is zero or positive ends the game on
								// contact.
								state = stateGameOver;
								musicPlayer.stop();
							}
							
							obstacleXs.remove(i);
							obstacleYs.remove(i);
							obstacleTypes.remove(i);
							i--;
						}
					}
					
					if (popupTimer > 0)
					{
						popupTimer--;
						popupY = popupY - 4;
					}
				}
			}
		}
	}
	
	/**
	 * pauseGame Function
	 * -----------------------------------------------
	 * Function that pauses the ongoing game (so as to temporarily disable its animation and functioning)
	 * Runs the actual actions of the Pause game button 
	 */
	public void pauseGame()
	{
		// running must be false before the join, or run() would never leave its loop and join
		// would block.
		running = false;
		//set the current state as paused
		if (state == statePlaying)
		{
			musicPlayer.stop();
		}
		// Only a game already in motion is marked paused. The instructions and countdown simply
		// wait for the game to resume.
		if ( state == statePlaying && countdownDone && !showInstructions)
		{
			paused = true;
		}
		
		
		// Close the gameThread object if the application is closed or restarted.
		try
		{
			gameThread.join();
		}
		catch ( InterruptedException ex )
		{
			ex.printStackTrace();
		}
		
		gameThread = null;
		
		// The listener is removed after the thread stops and is registered again in resumeGame().
		sensorManager.unregisterListener(this);
	}

	/**
	 * resumeGame Function
	 * -----------------------------------------------
	 * Function that restarts the game thread and the sensor listener.
	 * Unpausing the game itself is done via the pause button in onTouch()
	 */
	public void resumeGame()
	{
		running = true;

		// Restart the gameThread object if the application is restarted.
		gameThread = new Thread(this);
		// A fresh Thread is created because a thread that has finished cannot be started again.
		gameThread.start();
		
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	@Override
	public boolean onLongClick( View view )
	{
		return false;
	}

	@Override
	public void onClick( View view )
	{}
	
	@Override
	public void onSensorChanged( SensorEvent event )
	{
		// Delay the sensor polling by 16ms, so as to minimise the load on the phone
		try
		{
			// The sleep blocks whichever thread delivers sensor events, so readings arrive at most
			// about every 16 ms.
			Thread.sleep(16);
		}
		catch ( InterruptedException ex )
		{
			ex.printStackTrace();
		}
		
		// Check whether the phone's oriented in landscape or portrait mode to take the correct corresponding values from the accelerometer event listeners
		if (landscape)
		{
			// In landscape the axes swap roles. tiltY always holds the side-to-side reading that
			// steers the boat.
			tiltX = event.values[1];
			tiltY = -event.values[0];
		}
		else
		{
			tiltY = -event.values[1];
			tiltX = event.values[0];	
		}
	}
	
	@Override
	public boolean onTouch( View view, MotionEvent event )
	{	
		// Delay the touch event polling by 50ms, so as to minimise the load on the phone
		try
		{
			// The sleep blocks the thread delivering touches for 50 ms on every event.
			Thread.sleep(50);
		}
		catch ( InterruptedException ex )
		{
			ex.printStackTrace();
		}
		
		// Get the positions of the touch event
		int eventXPos = (int) event.getX();
		int eventYPos = (int) event.getY();
		
		// If screen is released
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			calibrateTouched = false;
			playTouched = false;
			optionsTouched = false;
			exitTouched = false;
			highscoresTouched = false;
			boostTouched = false;
			homeTouched = false;
			
			// Behaviour when releasing on the settings screen
			if (state == stateSettings)
			{
				// Signal the newly calibrated angle that the user has pressed on the slider
				if (isPointInside(screenWidth / 2 - screenWidth / 4, screenHeight / 2 - screenWidth / 20, screenWidth / 2, screenWidth / 10, eventXPos, eventYPos))
				{
					// Store the current readings as the neutral tilt
					calibrateX = tiltX;
					calibrateY = tiltY;
					if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
				}
				
				//Exit back to main menu
				if (isPointInside( (int) (screenWidth*0.8f) - homeBitmap.getWidth() / 2, (int) (screenHeight*0.85f - homeBitmap.getHeight() / 2), homeBitmap.getWidth(), homeBitmap.getHeight(), eventXPos, eventYPos ))
				{
					//Go back to menu
					state = stateMenu;
					if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
				}
				
			}
			else if (state == stateHighscores)
			{
				//Exit back to main menu
				if (isPointInside( (int) (screenWidth*0.8f) - homeBitmap.getWidth() / 2, (int) (screenHeight*0.85f - homeBitmap.getHeight() / 2), homeBitmap.getWidth(), homeBitmap.getHeight(), eventXPos, eventYPos ))
				{
					//Go back to menu
					state = stateMenu;
					if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
				}
			}
			else if (state == stateMenu)
			{
				// Go to the game when the tap area is within the play button
				if (isPointInside((int) (screenWidth * 0.5f) - playBitmap.getWidth() / 2, (int) (screenHeight * 0.14f - playBitmap.getHeight() / 2), playBitmap.getWidth(), playBitmap.getHeight(), eventXPos, eventYPos))
				{
					// Get rid of any obstacles from the previous game, before starting a new one
					while (obstacleXs.size() > 0)
					{
						obstacleXs.remove(0);
						obstacleYs.remove(0);
						obstacleTypes.remove(0);
					}
					
					// Begin the countdown sequence once the play button on menu screen is pressed
					countdownStart = SystemClock.uptimeMillis();
					countdownDone = false;
					// rotateBoat(0) must run before boatY because boatY is placed using
					// boatBitmap's height.
					boatX = screenWidth / 2;
					this.rotateBoat(0);
					forwardSpeed = screenHeight * 0.02f;
					boatY = screenHeight - boatBitmap.getHeight() * 1.5f;
					showInstructions = true;
					score = 0;
					frameCount = 0;
					speedScale = 1;
					
					// Reset the contents & coordinates of the cloudbitmap wake trail for the start of the game
					trail = new Wake(cloudBitmap, 1, 20, 180, 1, 1, 10);
					trail.originY = boatY + boatSprite.getHeight() / 4;
					trail.originX = boatX;
					
					state = statePlaying;

					if (!musicMuted)
					{
						menuPlayer.stop();
						musicPlayer.release();
						musicPlayer = MediaPlayer.create(activity, R.raw.music);
						musicPlayer.start();
						musicPlayer.setLooping(true);
					}
					if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
				}

				// Go to the highscores when the tap area is within the highscores button
				if (isPointInside((int) (screenWidth * 0.5f) - highscoresBitmap.getWidth() / 2, (int) (screenHeight * 0.3f - highscoresBitmap.getHeight() / 2), highscoresBitmap.getWidth(), highscoresBitmap.getHeight(), eventXPos, eventYPos))
				{
					state = stateHighscores;
					loadHighScores();
					if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
				}
				if (isPointInside((int) (screenWidth * 0.5f) - optionsBitmap.getWidth() / 2, (int) (screenHeight * 0.46f - optionsBitmap.getHeight() / 2), optionsBitmap.getWidth(), optionsBitmap.getHeight(), eventXPos, eventYPos))
				{
					state = stateSettings;
					if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
				}
				if (isPointInside((int) (screenWidth * 0.5f) - exitBitmap.getWidth() / 2, (int) (screenHeight * 0.62f - exitBitmap.getHeight() / 2), exitBitmap.getWidth(), exitBitmap.getHeight(), eventXPos, eventYPos))
				{
					// End the activity when the exit button is pressed
					System.exit(0);
					activity.finish();
					
					if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
				}
			}
			else if (state == statePlaying)
			{
				// If screen is tapped while the instructions are shown, hide them and start the countdown
				if( showInstructions )
				{
					if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
					showInstructions = false;
					// The countdown is timed from dismissing the instructions, not from pressing
					// play.
					countdownStart = SystemClock.uptimeMillis();
				}
				else if ( countdownDone )
				{
					// Behaviour when releasing the pause button
					if (isPointInside((int) (screenWidth * 0.74f - pauseBitmap.getWidth() / 2), (int) (pauseBitmap.getHeight() * 0.2f), pauseBitmap.getWidth(), pauseBitmap.getHeight(), eventXPos, eventYPos))
					{
						if (paused)
						{
							paused = false;
							if (!musicMuted)
							{
								musicPlayer.release();
								musicPlayer = MediaPlayer.create(activity, R.raw.music);
								musicPlayer.start();
								musicPlayer.setLooping(true);
							}
						}
						else
						{
							paused = true;
							musicPlayer.stop();
						}
						if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
					}
					else if (paused)
					{
						if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
						paused = false;
						if (!musicMuted)
						{
							musicPlayer.release();
							musicPlayer = MediaPlayer.create(activity, R.raw.music);
							musicPlayer.start();
							musicPlayer.setLooping(true);
						}
					}
				}
			}
			// Behaviour when releasing from the endGame screen
			else if (state == stateGameOver)
			{
				endGame();	
				if (beepSoundId != 0 && !soundMuted) soundPool.play(beepSoundId, 1, 1, 0, 0, 0);
				
				Racing.gameOverHandler.onGameOver();
				if (!musicMuted)
				{
					menuPlayer.release();
					menuPlayer = MediaPlayer.create(activity, R.raw.menu);
					menuPlayer.start();
					menuPlayer.setLooping(true);
				}
			}
		}
		
		// If screen is pressed
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (state == stateSettings)
			{
				// Check if the calibrate button is actually being pressed, so as to indicate an input to BoatRaceView	
				if (isPointInside(screenWidth / 2 - screenWidth / 4, screenHeight / 2 - screenWidth / 20, screenWidth / 2, screenWidth / 10, eventXPos, eventYPos))
				{
					calibrateTouched = true;
				}
				
				//Go back to menu
				if (isPointInside( (int) (screenWidth*0.8f) - homeBitmap.getWidth() / 2, (int) (screenHeight* 0.85f - homeBitmap.getHeight() / 2), homeBitmap.getWidth(), homeBitmap.getHeight(), eventXPos, eventYPos ))
				{
					homeTouched = true;
				}
			}
			else if ( state == stateHighscores )
			{
				
				//Go back to menu
				if (isPointInside((int) (screenWidth * 0.8f) - homeBitmap.getWidth() / 2, (int) (screenHeight * 0.85f - homeBitmap.getHeight() / 2), homeBitmap.getWidth(), homeBitmap.getHeight(), eventXPos, eventYPos))
				{
					homeTouched = true;
				}
			}
			else if (state == stateMenu)
			{
				// Check each of the menu buttons individually and indicate a pressed event to BoatRaceView

				if (isPointInside((int) (screenWidth * 0.5f) - playBitmap.getWidth() / 2, (int) (screenHeight * 0.14f - playBitmap.getHeight() / 2), playBitmap.getWidth(), playBitmap.getHeight(), eventXPos, eventYPos))
				{
					playTouched = true;
				}
				
				if (isPointInside((int) (screenWidth * 0.5f) - highscoresBitmap.getWidth() / 2, (int) (screenHeight * 0.3f - highscoresBitmap.getHeight() / 2), highscoresBitmap.getWidth(), highscoresBitmap.getHeight(), eventXPos, eventYPos))
				{
					highscoresTouched = true;
				}
				
				if (isPointInside((int) (screenWidth * 0.5f) - optionsBitmap.getWidth() / 2, (int) (screenHeight * 0.46f - optionsBitmap.getHeight() / 2), optionsBitmap.getWidth(), optionsBitmap.getHeight(), eventXPos, eventYPos))
				{
					optionsTouched = true;
				}
				
				if (isPointInside((int) (screenWidth * 0.5f) - exitBitmap.getWidth() / 2, (int) (screenHeight * 0.62f - exitBitmap.getHeight() / 2), exitBitmap.getWidth(), exitBitmap.getHeight(), eventXPos, eventYPos))
				{
					exitTouched = true;
				}
			}
			else if (state == statePlaying)
			{
				if (isPointInside((int) (screenWidth * 0.88f - boostBitmap.getWidth() / 2), (int) (screenHeight * 0.88f - boostBitmap.getHeight() / 2), boostBitmap.getWidth(), boostBitmap.getHeight(), eventXPos, eventYPos))
				{
					boostTouched = true;
				}
			}
			
			if (state == stateMenu || state == statePlaying)
			{
				// The mute toggles react on press, not on release, and work on both the menu and
				// game screens.
				if (isPointInside((int) (screenWidth * 0.95f - musicMuteBitmap.getWidth() / 2), (int) (musicMuteBitmap.getHeight() * 0.12f), musicMuteBitmap.getWidth(), musicMuteBitmap.getHeight(), eventXPos, eventYPos))
				{
					if (musicMuted)
					{
						musicMuted = false;
						
						if (state == statePlaying && !musicPlayer.isPlaying())
						{
							musicPlayer.release();
							musicPlayer = MediaPlayer.create(activity, R.raw.music);
							musicPlayer.start();
							musicPlayer.setLooping(true);
						}
						else if (state == stateMenu)
						{
							menuPlayer.release();
							menuPlayer = MediaPlayer.create(activity, R.raw.menu);
							menuPlayer.start();
							menuPlayer.setLooping(true);
						}
					}
					else
					{
						musicMuted = true;
						musicPlayer.stop();
						menuPlayer.stop();
					}
				}
				
				if (isPointInside((int) (screenWidth * 0.86f) - soundMuteBitmap.getWidth() / 2, (int) (soundMuteBitmap.getHeight() * 0.12f), soundMuteBitmap.getWidth(), soundMuteBitmap.getHeight(), eventXPos, eventYPos))
				{
					soundMuted = !soundMuted;
				}
			}
		}
		
		return true;
	}
	
	@Override
	public void run()
	{
		// Constantly run the draw and calculate functions only if the surface is valid
		while (running)
		{
			// No drawing happens until the surface exists. Without that, lockCanvas would have no
			// surface to return a canvas for.
			if (surfaceHolder.getSurface().isValid())
			{
				currentTime = SystemClock.uptimeMillis();
				
				// Limit the (theoretical) drawing speeds of the game to 40 frames/second
				if (currentTime - lastFrameTime > 25)
				{
					updateGame();
					
					// Call to the canvas method
					Canvas canvas = surfaceHolder.lockCanvas();
					
					drawFrame(canvas);
					surfaceHolder.unlockCanvasAndPost(canvas);
					// The time is taken after posting, so the 25 ms gap is counted from the end of
					// the previous frame.
					lastFrameTime = SystemClock.uptimeMillis();
				}
			}
		}

	}
	
}
