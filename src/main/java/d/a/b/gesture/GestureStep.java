package d.a.b.gesture;

import android.accessibilityservice.GestureDescription;

/**
 * A step is either a gesture or a pause; a null gesture marks a pause.
 */
public class GestureStep
{
	public final GestureDescription gesture;
	public final int delay;

	/**
	 * A gesture step containing a gesture description.
	 * 
	 * @param gesture the gesture description.
	 */
	public GestureStep(GestureDescription gesture)
	{
		this.gesture = gesture;
		delay = 0;
	}

	/**
	 * A gesture step containing a delay.
	 * 
	 * @param delay the delay in milliseconds (ms).
	 */
	public GestureStep(int delay)
	{
		// GestureDispatcher treats a null gesture as a wait of delay milliseconds.
		gesture = null;
		this.delay = delay;
	}

}
