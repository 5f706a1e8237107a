/*
 * Binds a list of TimerInfo entries to rows showing the time as HH:MM, an on or off label taken
 * from mark, and a switch whose checked state comes from status. Flipping a switch reports that
 * row's timer and the new checked state to an OnTimerItemClick set by the host; the adapter itself
 * never changes the TimerInfo. Rows are recycled through a ViewHolder kept in the tag, and
 * updateAdapter swaps in a whole new list.
 */
package com.hx.iproled.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.tordelin.tcl.bean.TimerInfo;
import com.xm.iproled.R;

import java.util.List;

public class TimerAdapter extends BaseAdapter {
    private OnTimerItemClick onTimerItemClick;
    private List<TimerInfo> list;
    private LayoutInflater layoutInflater;

    /**
     * Called with the bound timer and the switch's new checked state whenever the user toggles a
     * row.
     */
    public interface OnTimerItemClick {
        void onTimerItemClick(TimerInfo timerInfo, boolean isON);
    }

    public TimerAdapter(Context mContext, List<TimerInfo> mlist) {
        list = mlist;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void updateAdapter(List<TimerInfo> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    public void setOnTimerItemClick(OnTimerItemClick onTimerItemClick) {
        this.onTimerItemClick = onTimerItemClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.timer_item, null);
            viewHolder = new ViewHolder();
            viewHolder.editIM = (ImageView) convertView.findViewById(R.id.timer_edit);
            viewHolder.mark = (TextView) convertView.findViewById(R.id.markT);
            viewHolder.timerT = (TextView) convertView.findViewById(R.id.timerT);
            viewHolder.tSwitch = (Switch) convertView.findViewById(R.id.t_switch);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TimerInfo timerInfo = list.get(position);
        // The four cases pad whichever of hour and minute is below 10 with a leading zero, and
        // exactly one case matches any pair; hour 7 and minute 5 give 07:05, while hour 12 and
        // minute 30 give 12:30. The values are not range-checked.
        if(timerInfo.hour < 10 && (timerInfo.minute < 10)){
            viewHolder.timerT.setText( "0"+timerInfo.hour + ":" + "0" + timerInfo.minute);
        }
        if(timerInfo.hour < 10 && (timerInfo.minute >= 10)){
            viewHolder.timerT.setText( "0"+timerInfo.hour + ":" + timerInfo.minute);
        }
        if(timerInfo.hour >= 10 && (timerInfo.minute < 10)){
            viewHolder.timerT.setText( timerInfo.hour + ":" + "0" + timerInfo.minute);
        }
        if(timerInfo.hour >= 10 && (timerInfo.minute >= 10)){
            viewHolder.timerT.setText(timerInfo.hour + ":" + timerInfo.minute);
        }
        // A mark of 1 labels a turn-on timer; any other value shows Time off.
        if(timerInfo.mark == 1) {
            viewHolder.mark.setText("Time on");
        }else {
            viewHolder.mark.setText("Time off");
        }
        // The switch is shown and the edit icon hidden on every bind, so a recycled row always
        // presents the switch.
        viewHolder.tSwitch.setVisibility(View.VISIBLE);
        viewHolder.editIM.setVisibility(View.GONE);
        // A recycled row still holds the listener of the timer it showed before, so it is
        // dropped before the state is set.
        viewHolder.tSwitch.setOnCheckedChangeListener(null);
        // A status below 5 shows the switch off, and 5 or more shows it on; because the listener
        // is detached while this is set, binding a row never fires onTimerItemClick.
        if(timerInfo.status < 5) {
            viewHolder.tSwitch.setChecked(false);
        }else {
            viewHolder.tSwitch.setChecked(true);
        }
        // The new listener captures this row's timerInfo, so a toggle reports the timer currently
        // shown, not one from an earlier bind.
        viewHolder.tSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(onTimerItemClick != null) {
                    onTimerItemClick.onTimerItemClick(timerInfo, isChecked);
                }
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one timer row, stored in the row's tag.
     */
    public static class ViewHolder {
        public TextView timerT;
        public TextView mark;
        public Switch tSwitch;
        public ImageView editIM;
    }
}
