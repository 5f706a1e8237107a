/*
 * Ring picker: the user drags a small handle ImageView around a ring drawn from a bitmap, and each
 * touch turns the position into an angle, a one-byte value and the ARGB pixel under the finger.
 * Sizes and radii are measured once at the first pre-draw, so the handle must be set through
 * setSmallCircleImageView before then. onTouchEvent classifies the touch against the ring, moves
 * the handle and recomputes values through update, then calls the listener; setCurrentValue goes
 * the other way, from a byte to a handle position.
 */
package com.hx.iproled.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xm.iproled.R;

public class CircleImageView extends RelativeLayout {

    // 调试用Log
    private final String TAG = getClass().getName();

    // 内圆半径
    public int innerRad = 0;
    // 外圆半径
    public int outerRad = 0;

    // 触摸状态位
    public boolean isDown = false;

    /**
     * Own size, captured only at the first pre-draw; later size changes are not picked up.
     */
    private int width;
    private int height;
    /** 小圆的IamgeView引用 */
    private ImageView smallCircle;
    /**
     * Ring image, also the colour source sampled in updateValue after scaling view coordinates to
     * its pixels.
     */
    private Bitmap big_circle_bitmap;
    private Bitmap center_bitmap;

    /**
     * Angle scaled to 0..255 by getRad as a side effect of every call: 127 at the right, 191 at
     * the top, 0 just below the left and 255 just above it.
     */
    private int value;
    /**
     * Clockwise value from calCircleValue: top 0x00, right 0x40, bottom 0x80, left 0xC0.
     */
    private byte byteValue;
    private int colorValue = 0xFFFFFFFF;

    private OnCircleImageViewChangeListener change;

    private Context context;

    public interface OnCircleImageViewChangeListener {
        void onTouchDown(CircleImageView circle);

        void onTouchUp(CircleImageView circle);

        void onTouchMove(CircleImageView circle);
    }

    /**
     * Expects XML inflation: set must be non-null, and the ring drawable comes from an
     * un-namespaced circle attribute, defaulting to rgb_circle.
     */
    public CircleImageView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        int resId = set.getAttributeResourceValue(null, "circle", R.drawable.rgb_circle);
        // 初始化外圈背景图
        big_circle_bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // 初始化中心位置
        center_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.light_normal);
        // 添加监听Layout事件
        initView();

    }

    public void setOnCircleImageViewChange(OnCircleImageViewChangeListener change) {
        this.change = change;
    }

    /**
     * Example: centre bitmap 100x100, handle 40x40 and view 800x800 give innerRad (150+150)/4 +
     * 80/4 = 95 and outerRad 95 + (1600/16 - 20) = 175. Without a handle both radii stay 0.
     */
    private void initData() {

        width = getWidth();
        height = getHeight();

        if (smallCircle != null) {
            // 计算内圆半径
            innerRad = (center_bitmap.getWidth() * 3 / 2 + center_bitmap.getHeight() * 3 / 2) / 4
                    + (smallCircle.getWidth() + smallCircle.getHeight()) / 4;
            // 计算外圆半径
            outerRad = innerRad + ((width + height) / 16 - (smallCircle.getWidth() + smallCircle.getHeight()) / 4);

        }

    }

    public void setSmallCircleImageView(ImageView small_circle) {
        smallCircle = small_circle;

    }

    /**
     * Maps a value back to an angle in radians and puts the handle 10 px outside the inner radius.
     * 64 gives 0 rad, which is right of centre. 0 gives -π/2 rad, which is above centre.
     * Call this only after the first pre-draw, because width and the radii are 0 before then.
     */
    public void setCurrentValue(int currentValue) {
        // 40.74 is about 128/π, undoing calCircleValue's scale; values from 192 up are shifted by
        // 256, so 192 gives about -π, the left side, matching the 0xC0 byte there.
        float rad;
        if (currentValue >= 0 && currentValue < 65) {
            rad = (currentValue - 64) / 40.74f;
        } else if (currentValue >= 65 && currentValue < 192) {
            rad = (currentValue - 64) / 40.74f;
        } else {
            rad = (currentValue - 320) / 40.74f;
        }
        int xp = getMinX(rad);
        int yp = getMinY(rad);
        update(xp, yp);
    }

    /** 添加监听Layout事件 */
    private void initView() {
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener removes itself before initData, so measurement happens once, after layout
        // has set getWidth and getHeight.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                initData();
                return true;
            }
        });
    }

    public int getValue() {
        return value;

    }


    public byte getByteValue() {
        return byteValue;
    }

    private void setByteValue(byte value) {
        byteValue = value;
    }


    /**
     * Alpha is dropped; 0xFF336699 gives {51, 102, 153}.
     */
    public int[] getRGB() {
        int r = (colorValue & 0x00FF0000) >> 16;
        int g = (colorValue & 0x0000FF00) >> 8;
        int b = colorValue & 0x000000FF;
        int[] rgb = {r, g, b};
        return rgb;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An enabled view always returns true, which keeps the MOVE and UP events of the gesture
        // coming here.
        boolean result = true;

        float x = 0;
        float y = 0;

        // disabled view,触摸无响应
        if (!this.isEnabled()) {
            result = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getX();
                    y = event.getY();
                    Log.i(TAG, "DOWN");
                    Log.i(TAG, "x: " + x);
                    Log.i(TAG, "y: " + y);
                    isDown = true;
                    // A press jumps the handle straight to the touch point with no range check,
                    // even inside the inner circle.
                    update(x, y);
                    if (change != null) {
                        change.onTouchDown(CircleImageView.this);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    x = event.getX();
                    y = event.getY();
                    Log.i(TAG, "UP");
                    Log.i(TAG, "x: " + x);
                    Log.i(TAG, "y: " + y);
                    // The handle snaps to the lift point only when that point lies on the ring;
                    // onTouchUp fires whether or not a press was recorded.
                    if (isDown) {
                        if (this.isInrange(x, y) == 0) {
                            update(x, y);
                        }
                        isDown = false;
                    }
                    if (change != null) {
                        change.onTouchUp(CircleImageView.this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = event.getX();
                    y = event.getY();
                    Log.i(TAG, "MOVE");
                    Log.i(TAG, "x: " + x);
                    Log.i(TAG, "y: " + y);
                    // 判断触摸位置是否在大圆范围内，内圆和外圆的范围之间
                    if (this.isInrange(x, y) == 0) {
                        updatePosition((int) x, (int) y);
                        updateValue(x, y);
                    }
                    // 触摸位置在大圆范围外
                    else if (this.isInrange(x, y) == 1) {
                        // Beyond the ring the handle is clamped onto outerRad along the touch
                        // angle, so dragging past the edge slides it around the rim.
                        float rad = getRad(x, y);
                        int xp = getMaxX(rad);
                        int yp = getMaxY(rad);
                        update(xp, yp);
                    } else// 触摸位置在圆心附近
                    {
                        // Near the centre, or with x or y not above 0, the handle goes 10 px
                        // outside innerRad on the same angle.
                        float rad = getRad(x, y);
                        int xp = getMinX(rad);
                        int yp = getMinY(rad);
                        update(xp, yp);
                    }
                    if (change != null) {
                        change.onTouchMove(CircleImageView.this);
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /** 更新数据：移动小圆位置，更新数值到Value */
    private void update(float x, float y) {
        // 更新位置
        updatePosition((int) x, (int) y);
        // 更新数值
        updateValue(x, y);
    }

    /** 根据点击位置获取数据 */
    private void updateValue(float x, float y) {
        float angle = getRad(x, y);
        float res = calCircleValue(angle);
        // Float to byte narrows through int: -64 at the left becomes 0xC0, and about -256 just
        // above the left wraps to 0x00.
        byte valueByte = (byte) res;
        Log.i(TAG, "Byte 0x" + Integer.toHexString(valueByte & 0xFF));
        setByteValue(valueByte);
        // Scales view coordinates to bitmap pixels, e.g. x 600 in an 800-wide view over a 400-wide
        // bitmap reads column 300; points off the bitmap keep the previous colour.
        int xx = (int) (big_circle_bitmap.getWidth() * x / width);
        int yy = (int)(big_circle_bitmap.getHeight() * y / height);
        if (xx >= 0 && xx < big_circle_bitmap.getWidth() && yy >= 0 && yy < big_circle_bitmap.getHeight()) {
            colorValue = big_circle_bitmap.getPixel(xx, yy);
            Log.i("JXM", "colorValue 0x" + Integer.toHexString(colorValue & 0xFF));
        }

    }

    /** 根据坐标更新小圆位置 */
    private void updatePosition(int x, int y) {
        int width = smallCircle.getWidth() / 2;
        int heigth = smallCircle.getHeight() / 2;
        smallCircle.layout(x - width, y - heigth, x + width, y + heigth);
    }

    /** 判断点击位置的范围 */
    private int isInrange(float x, float y) {
        // Returns 0 on the ring, 1 beyond outerRad and -1 inside innerRad; any x or y at or below
        // 0 also gives -1.
        int isInrange = -1;
        if (x > 0 && y > 0) {
            float distance = calDistanceFromCenter(x, y);
            // x ,y 在内圆和外圆之间,isInrange=0
            if (distance >= innerRad && distance <= outerRad) {
                isInrange = 0;
            }
            // x, y 在外圆之外， isInrange=1
            else if (distance > outerRad) {
                isInrange = 1;
            } else
            // x, y 距圆心太近， isInrange=-1
            {
                isInrange = -1;
            }
        }
        return isInrange;
    }

    /** 计算点击位置与圆心的距离 */
    private float calDistanceFromCenter(float x, float y) {
        return (float) Math.sqrt((x - width / 2) * (x - width / 2) + (y - height / 2) * (y - height / 2));
    }

    private float getRad(float x, float y) {

        float xie = calDistanceFromCenter(x, y);
        // acos of the x offset over the distance gives 0..π; negating it above centre yields -π..π
        // with 0 at the right and positive angles downward, matching screen y.
        float cosAngle = (x - width / 2) / xie;
        float rad = (float) Math.acos(cosAngle);

        if (height / 2 > y) {
            rad = -rad;
        }
        Log.i(TAG, "Rad is " + rad);

        value = (int) (255f * ((float) Math.PI - rad) / (2 * (float) Math.PI));

        Log.i(TAG, "num: " + value);
        return rad;

    }

    private float calCircleValue(float angle) {
        float res;
        // The right half, -π/2..π/2, maps to 0..128; the left half yields -128..-64 below centre
        // and -320..-256 above, both landing in 128..255 or 0 after the byte cast.
        float temp = (float) Math.PI / 2f;
        if (angle >= -temp && angle <= temp) {
            res = (float) ((angle + temp) * 128f / Math.PI);
        } else {
            res = (float) ((angle - 3 * temp) * 128f / Math.PI);
        }
        Log.i(TAG, "Value is " + res);
        return res;
    }

    private int getMaxX(float rad) {
        // Point on outerRad from the centre along rad; getMinX and getMinY do the same on innerRad
        // + 10.
        int x = (int) (width / 2 + outerRad * Math.cos(rad));
        return x;
    }

    private int getMaxY(float rad) {
        int y = (int) (height / 2 + outerRad * Math.sin(rad));
        return y;
    }

    private int getMinX(float rad) {
        int x = (int) (width / 2 + (innerRad + 10) * Math.cos(rad));
        return x;
    }

    private int getMinY(float rad) {
        int y = (int) (height / 2 + (innerRad + 10) * Math.sin(rad));
        return y;
    }

}
