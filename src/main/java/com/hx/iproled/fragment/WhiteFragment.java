/*
 * A white-light control fragment that inflates white_frgment, exposes the four direction buttons,
 * the pop view, a label and the light icon as public fields, and forwards presses to a
 * WhiteOnClickListener set by the host. A long press on a direction button or on the light icon
 * sets isLong and calls onLongWhiteClick. Because onLongClick returns false, Android still
 * delivers the click when the finger lifts, and onClick then reports onWhiteClick with isLongClick
 * true and clears the flag. A plain tap reports isLongClick false; pop only ever reports plain
 * clicks.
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
import android.widget.TextView;

import com.xm.iproled.R;

@SuppressLint("NewApi")
public class WhiteFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener{
    public ImageButton up;
    public ImageButton down;
    public ImageButton left;
    public ImageButton right;
    private WhiteOnClickListener whiteOnClickListener;
    public ImageView pop;
    public TextView wtext;
    public ImageView lightI;
    // 是否长按后
    private boolean isLong;

    /**
     * For one long press, onLongWhiteClick fires while the finger is still down, and onWhiteClick
     * with isLongClick true fires for the same press at release.
     */
    public interface WhiteOnClickListener {
        void onWhiteClick(View view, boolean isLongClick);
        void onLongWhiteClick(View view);
    }

    public WhiteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.white_frgment, container, false);

        up = (ImageButton) v.findViewById(R.id.up);
        down = (ImageButton) v.findViewById(R.id.down);
        left = (ImageButton) v.findViewById(R.id.left);
        right = (ImageButton) v.findViewById(R.id.right);
        pop = (ImageView) v.findViewById(R.id.wpop);
        wtext = (TextView) v.findViewById(R.id.wChoice);
        lightI = (ImageView) v.findViewById(R.id.light_b);

        // Every control gets both listeners except pop, which gets only a click listener, so pop
        // can never set isLong.
        lightI.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        up.setOnClickListener(this);
        down.setOnClickListener(this);
        pop.setOnClickListener(this);

        left.setOnLongClickListener(this);
        right.setOnLongClickListener(this);
        up.setOnLongClickListener(this);
        down.setOnLongClickListener(this);
        lightI.setOnLongClickListener(this);

        return v;
    }

    /**
     * Must be set before the views receive input, because onClick and onLongClick call it without
     * a null check.
     */
    public void setWhiteOnClickListener(WhiteOnClickListener whiteOnClickListener) {
        this.whiteOnClickListener = whiteOnClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The light icon sends no click of its own; the click that follows its long press only
            // clears the flag, so the next direction tap is reported as a plain click.
            case R.id.light_b:
                isLong = false;
                break;
            // For example, a long press on up: onLongClick sets isLong and calls
            // onLongWhiteClick(up), then at release this case sees isLong true, clears it and
            // calls onWhiteClick(up, true); a quick tap on up calls onWhiteClick(up, false).
            case R.id.up:
                if(!isLong)
                    whiteOnClickListener.onWhiteClick(up, false);
                else {
                    isLong = false;
                    whiteOnClickListener.onWhiteClick(up, true);
                }
                break;
            case R.id.left:
                if(!isLong)
                    whiteOnClickListener.onWhiteClick(left, false);
                else {
                    isLong = false;
                    whiteOnClickListener.onWhiteClick(left, true);
                }
                break;
            case R.id.right:
                if(!isLong)
                    whiteOnClickListener.onWhiteClick(right, false);
                else {
                    isLong = false;
                    whiteOnClickListener.onWhiteClick(right, true);
                }
                break;
            case R.id.down:
                if(!isLong)
                    whiteOnClickListener.onWhiteClick(down, false);
                else {
                    isLong = false;
                    whiteOnClickListener.onWhiteClick(down, true);
                }
                break;
            // Pop has no long-press path, so it always reports isLongClick false and leaves the
            // flag as it is.
            case R.id.wpop:
                whiteOnClickListener.onWhiteClick(pop, false);
                break;
            default:
                break;
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so the click at release still reaches
     * onClick, which is what lets onClick report isLongClick true.
     */
    @Override
    public boolean onLongClick(View v) {
        isLong = true;
        whiteOnClickListener.onLongWhiteClick(v);
        return false;
    }
}
