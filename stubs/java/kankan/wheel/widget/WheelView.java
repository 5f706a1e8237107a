/*
 * Stand-in for the kankan wheel picker library (kankan.wheel.widget), which no registry here
 * serves: a small working replacement with only the members the timer screens call. It draws the
 * visible items with the current one in the middle, and a vertical drag moves one item per row
 * height.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Unlike the library's WheelView, which lays out item views from its adapter and scrolls with
 * animation and fling, this stub draws only each item's text and moves by whole items while
 * dragging, with no cyclic mode and no scrolling or click listeners.
 */
public class WheelView extends View {

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private Drawable foreground;
	private GradientDrawable topShadow, bottomShadow;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		foreground = getResources().getDrawable(resource);
		invalidate();
	}

	public void setShadowColor(int start, int middle, int end) {
		int[] colors = { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the adapter's items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	private int itemHeight() {
		return Math.max(1, getHeight() / visibleItems);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = itemHeight();
		int middle = visibleItems / 2;
		if (foreground != null) {
			foreground.setBounds(0, middle * h, getWidth(), (middle + 1) * h);
			foreground.draw(canvas);
		}
		if (adapter != null) {
			for (int row = 0; row < visibleItems; row++) {
				int index = currentItem - middle + row;
				if (index >= 0 && index < adapter.getItemsCount()) {
					canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
							row * h + (h - paint.ascent() - paint.descent()) / 2f, paint);
				}
			}
		}
		if (topShadow != null) {
			topShadow.setBounds(0, 0, getWidth(), middle * h);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, (middle + 1) * h, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				lastY -= steps * itemHeight();
				setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps)));
			}
			break;
		default:
			break;
		}
		return true;
	}
}
