/*
 * A colour-control fragment that inflates rgb_frgment, exposes its controls as public fields, and
 * forwards input to an RGBClickListener set by the host. Clicks on pop, speed down, speed up and
 * mode each pass the pressed view to onRGBClick. The colour wheel (CircleImageView) reports
 * touches: rgbValue is refreshed from the wheel's byte value on down, move and up, with onRGBTouch
 * called on down and onRGBClick called with the wheel on up. A long press on the light icon calls
 * onLongRGBClick.
 */
package com.hx.iproled.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hx.iproled.widget.CircleImageView;
import com.xm.iproled.R;

@SuppressLint("NewApi")
public class RGBFragment extends Fragment implements View.OnClickListener
                       ,View.OnLongClickListener, CircleImageView.OnCircleImageViewChangeListener{
    public ImageView rpop;
    public ImageButton speed_deB;
    public ImageButton speed_addB;
    public ImageButton modelB;
    private RGBClickListener rGBClickListener;
    public SeekBar slider;
    public TextView rtext;
    public ImageView lightI;
    public CircleImageView rgbCircleImageView;
    /**
     * Last byte value read from the wheel; it is stored before each listener call, so a listener
     * reading it in onRGBTouch or onRGBClick sees the value of that same touch.
     */
    public byte rgbValue;
    public ImageView smallCirlce;
    /* 是否长按 */
    private boolean isLong;

    public interface RGBClickListener {
        void onRGBClick(View view);
        void onRGBTouch();
        void onLongRGBClick();
    }

    public RGBFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rgb_frgment, container, false);

        rpop = (ImageView) v.findViewById(R.id.pop);
        speed_deB = (ImageButton) v.findViewById(R.id.speed_de);
        speed_addB = (ImageButton) v.findViewById(R.id.speed_add);
        modelB = (ImageButton) v.findViewById(R.id.model);
        slider = (SeekBar) v.findViewById(R.id.slider);
        rtext = (TextView) v.findViewById(R.id.rgbChoice);
        lightI = (ImageView) v.findViewById(R.id.rlight);
        smallCirlce = (ImageView) v.findViewById(R.id.smallCircle);
        rgbCircleImageView = (CircleImageView) v.findViewById(R.id.rgb_circle);
        rgbCircleImageView.setSmallCircleImageView(smallCirlce);

        speed_addB.setOnClickListener(this);
        speed_deB.setOnClickListener(this);
        modelB.setOnClickListener(this);
        rpop.setOnClickListener(this);
        rgbCircleImageView.setOnCircleImageViewChange(this);
        lightI.setOnLongClickListener(this);

        return v;
    }

    /**
     * Must be set before the views receive input, because every callback below calls this listener
     * without a null check.
     */
    public void setrGBClickListener(RGBClickListener rGBClickListener) {
        this.rGBClickListener = rGBClickListener;
    }

    @Override
    public void onTouchDown(CircleImageView sender) {
        rgbValue = sender.getByteValue();
        rGBClickListener.onRGBTouch();
    }

    /**
     * Moves only update rgbValue; the host is told nothing until the touch ends.
     */
    @Override
    public void onTouchMove(CircleImageView sender) {
        rgbValue = sender.getByteValue();
    }

    @Override
    public void onTouchUp(CircleImageView sender) {
        rgbValue = sender.getByteValue();
        rGBClickListener.onRGBClick(rgbCircleImageView);
    }

    /**
     * The four click sources share this handler and are told apart by view id; the host receives
     * the matching public field, which is the same view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop:
                rGBClickListener.onRGBClick(rpop);
                break;
            case R.id.speed_de:
                rGBClickListener.onRGBClick(speed_deB);
                break;
            case R.id.speed_add:
                rGBClickListener.onRGBClick(speed_addB);
                break;
            case R.id.model:
                rGBClickListener.onRGBClick(modelB);
                break;
            default:
                break;
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        isLong = true;
        rGBClickListener.onLongRGBClick();
        return false;
    }
}
