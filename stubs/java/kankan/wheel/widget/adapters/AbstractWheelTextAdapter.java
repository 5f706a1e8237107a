/*
 * Stand-in for the kankan wheel picker library (kankan.wheel.widget), which no registry here
 * serves: the text adapter base that WheelView draws its items from.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);
}
