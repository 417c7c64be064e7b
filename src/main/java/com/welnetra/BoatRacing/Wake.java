package com.welnetra.BoatRacing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

/**
 * The Wake provides both logic and draw functionality for the cloud effect left behind the boat
 */
public class Wake
{
	// The bitmap drawn for each cloud
	Bitmap cloudBitmap;
	// The point (centre) from which the clouds are let out
	float originX, originY;
	// The number of clouds let out at a time, and the number of draws each cloud lasts
	int count, life;
	// The direction (in degrees) the clouds travel in; 0 is up the screen and 180 straight down
	int angle;
	// The distance (pixels) a cloud travels per draw
	int speed;
	// The number of draws between two lets of clouds
	int interval;
	// The most (in degrees) that a cloud's direction may differ from angle, either way
	int spread;
	// Counts the draws, to let clouds out every interval draws
	int drawCount = 0;
	// Each cloud as { x, y, x speed, y speed, draws left }
	ArrayList<float[]> clouds = new ArrayList<float[]>();
	Random random = new Random();
	Paint cloudPaint = new Paint();
	
	/**
	 * Wake constructor
	 * 
	 * @param cloudBitmap	The bitmap drawn for each cloud
	 * @param count		The number of clouds let out at a time
	 * @param life		The number of draws each cloud lasts
	 * @param angle		The direction the clouds travel in (degrees, 180 is straight down)
	 * @param speed		The distance a cloud travels per draw
	 * @param interval	The number of draws between two lets of clouds
	 * @param spread	The most that a cloud's direction may differ from angle (degrees)
	 */
	public Wake ( Bitmap cloudBitmap, int count, int life, int angle, int speed, int interval, int spread )
	{
		this.cloudBitmap = cloudBitmap;
		this.count = count;
		this.life = life;
		this.angle = angle;
		this.speed = speed;
		this.interval = interval;
		this.spread = spread;
	}
	
	/**
	 * setOrigin Function
	 * -----------------------------------------------
	 * Function that moves the point from which new clouds are let out.
	 * 
	 * @param x	The horizontal screen position of the origin
	 * @param y	The vertical screen position of the origin
	 */
	public void setOrigin( float x, float y )
	{
		originX = x;
		originY = y;
	}
	
	/**
	 * draw Function
	 * -----------------------------------------------
	 * Function that lets out new clouds every interval draws, moves every cloud along its direction,
	 * drops the clouds whose life has run out and draws the rest, fading as they age.
	 * 
	 * @param canvas	The canvas onto which the clouds are drawn.
	 */
	public void draw( Canvas canvas )
	{
		// The post-increment lets clouds out on the very first draw and then every interval draws.
		// Interval must be at least 1, because modulo by zero throws.
		if (drawCount++ % interval == 0)
		{
			for (int i = 0; i < count; i++)
			{
				// The direction falls evenly within angle ± spread. With angle 180 and spread 20,
				// that is 160 to 200 degrees.
				double direction = Math.toRadians(angle + (random.nextFloat() * 2 - 1) * spread);
				// The y part is negated because screen y grows downward. At 180 degrees x speed is
				// 0 and y speed is +speed, which is straight down.
				clouds.add(new float[]{ originX, originY, (float) Math.sin(direction) * speed, (float) -Math.cos(direction) * speed, life });
			}
		}
		
		// Walks backward so that remove(i) never shifts a cloud not yet visited.
		for (int i = clouds.size() - 1; i >= 0; i--)
		{
			float[] cloud = clouds.get(i);
			cloud[0] += cloud[2];
			cloud[1] += cloud[3];
			// A cloud ages before the check, so it shows for life − 1 draws.
			cloud[4]--;
			
			if (cloud[4] <= 0)
			{
				clouds.remove(i);
			}
			else
			{
				// The ratio is float division. With life 10 the alpha runs from 229 at 9 left down
				// to 25 at 1 left.
				cloudPaint.setAlpha((int) (cloud[4] / life * 255));
				// Centres the bitmap on the cloud's point.
				canvas.drawBitmap(cloudBitmap, cloud[0] - cloudBitmap.getWidth() / 2, cloud[1] - cloudBitmap.getHeight() / 2, cloudPaint);
			}
		}
	}
}
