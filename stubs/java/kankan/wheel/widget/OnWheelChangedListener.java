/*
 * Stand-in for the kankan wheel picker library (kankan.wheel.widget), which no registry here
 * serves: a small working replacement with only the members the timer screens and MWheelAdapter
 * call.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
