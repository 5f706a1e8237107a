/*
 * Binds a list of TranDevice records to list rows showing the device name, an optional picture
 * read from external storage by device id, and an online or offline icon, with delete and edit
 * actions on each row. Delete asks for confirmation first. In LAN mode (GlobalData.isLAN) it
 * removes the device from the shared GlobalData.infos list and rebinds to that list; otherwise it
 * sends a CMD10_DelDevice command through PublicCmdHelper and leaves the list unchanged. Edit
 * forwards the row position to a DeviceEditListener set by the host. Rows are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.hx.iproled.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD10_DelDevice;
import com.norsavan.protocol.object.device.TranDevice;
import com.hx.iproled.network.PublicCmdHelper;
import com.hx.iproled.widget.RoundImageView;
import com.tordelin.tcl.util.GlobalData;
import com.xm.iproled.R;

import java.io.File;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    private Context mContext;
    private DeviceEditListener deviceEditListener;
    /**
     * Backing list read by getCount, getItem and getView; it is replaced by updateAdapter or,
     * after a LAN delete, by GlobalData.infos, and must be non-null whenever the list view asks
     * for rows.
     */
    private List<TranDevice> list;
    private LayoutInflater layoutInflater;

    /**
     * Host callback for the edit action; the index it receives is the row position and indexes the
     * current backing list.
     */
    public interface DeviceEditListener {
        void edit(int index);
    }

    public DeviceAdapter(Context mContext, List<TranDevice> mlist) {
        this.mContext = mContext;
        list = mlist;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void setEditListener(DeviceEditListener editListener) {
        this.deviceEditListener = editListener;
    }

    /**
     * Swaps the list reference itself, then asks the list view to rebind every visible row from
     * the new list.
     */
    public void updateAdapter(List<TranDevice> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.head = (RoundImageView) convertView.findViewById(R.id.head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.delete_action);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.edit_action);
            viewHolder.onlineIm = (ImageView) convertView.findViewById(R.id.onLineIM);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TranDevice device = list.get(position);
        viewHolder.name.setText(device.name);

        // The picture is looked up as the device id plus .jpg in the external storage root; for id
        // 42 that is root/42.jpg, the same path that decodeFile reads just below.
        File file = new File(Environment.getExternalStorageDirectory(), device.id + ".jpg");
        if(file.exists()){
            viewHolder.head.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + device.id + ".jpg"));
        } else {
            // With no picture file, the default head drawable is used as the background, and a
            // recycled row's picture is dropped.
            viewHolder.head.setImageDrawable(null);
            viewHolder.head.setBackgroundResource(R.drawable.head);
        }

        if(device.online) {
            viewHolder.onlineIm.setImageResource(R.drawable.online);
        }else {
            viewHolder.onlineIm.setImageResource(R.drawable.offline);
        }

        // 删除
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setTitle("Sure to delete?")
                .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In LAN mode the device is removed from GlobalData.infos by equality and
                        // the adapter switches to that shared list, so the row disappears at once;
                        // in remote mode only the command is sent, and the row stays until
                        // something calls updateAdapter.
                        if(GlobalData.isLAN) {
                            GlobalData.infos.remove(device);
                            list = GlobalData.infos;
                            notifyDataSetChanged();
                        } else {
                            CMD10_DelDevice cmd10 = new CMD10_DelDevice(device.id);
                            PublicCmdHelper.getInstance().sendCmd(cmd10);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        // 编辑
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            // The position is the one captured when this row was last bound, so edit receives the
            // index of the row as it is shown now; nothing happens when no listener is set.
            @Override
            public void onClick(View v) {
                if(deviceEditListener != null) {
                    deviceEditListener.edit(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one row, stored in the row's tag so that findViewById runs only once
     * for each inflated row.
     */
    static public class ViewHolder {
        public RoundImageView head;
        public TextView name;
        public TextView delete;
        public TextView edit;
        public ImageView onlineIm;
    }
}
