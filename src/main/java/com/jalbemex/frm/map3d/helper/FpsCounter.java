/*
 * Counts tick calls and, each time a second of nanoTime has passed, logs the count and restarts.
 */
package com.jalbemex.frm.map3d.helper;

import android.util.Log;

public class FpsCounter
{
	public long startTime = System.nanoTime();
	public int frameCount = 0;

	public void tick()
	{
		frameCount++;
		if(System.nanoTime() - startTime >= 1000000000)
		{
			Log.d("FPSCounter", "fps: " + frameCount);
			frameCount = 0;
			startTime = System.nanoTime();
		}
	}
}
