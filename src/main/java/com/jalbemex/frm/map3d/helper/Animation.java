package com.jalbemex.frm.map3d.helper;

/**
 * <p>
 * An Animation stores a list of {@link TextureRegion}s representing an animated sequence.
 * </p>
 */
public class Animation
{
	/** the frames that make up the animation **/
	final TextureRegion[] keyFrames;
	/** the duration of a frame **/
	final float frameDuration;
	/** the time accumulated by {@link #getKeyFrame(double, int)} **/
	double elapsedTime;

	/** Constant for an animation that loops indefinitly **/
	public static final int ANIMATION_LOOPING = 0;
	/** Constant for an animation that does not loop indefinitly **/
	public static final int ANIMATION_NONLOOPING = 1;

	/**
	 * Constructor.
	 * 
	 * @param frameDuration
	 *            the time between frames.
	 * @param keyFrames
	 *            the {@link TextureRegion}s representing the frames.
	 */
	public Animation(float frameDuration, TextureRegion... keyFrames)
	{
		this.frameDuration = frameDuration;
		// The array is kept, not copied, so an array passed by the caller stays shared.
		this.keyFrames = keyFrames;
	}

	/**
	 * Adds the given time to the accumulated time and returns the {@link TextureRegion} for the accumulated time.
	 * 
	 * @param deltaTime
	 *            the time to add.
	 * @param playMode
	 *            {@link #ANIMATION_LOOPING} or {@link #ANIMATION_NONLOOPING}.
	 * @return the TextureRegion based on the accumulated time.
	 */
	public TextureRegion getKeyFrame(double deltaTime, int playMode)
	{
		elapsedTime += deltaTime;
		// For example, frameDuration 0.1 and elapsed 0.35 give frame 3. With three frames, looping
		// shows 0 and non-looping shows 2.
		int frameNumber = (int) (elapsedTime / frameDuration);
		// Any playMode other than ANIMATION_NONLOOPING loops. An empty keyFrames array throws.
		if(playMode == ANIMATION_NONLOOPING)
		{
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		} else
		{
			frameNumber = frameNumber % keyFrames.length;
		}
		return keyFrames[frameNumber];
	}
}
