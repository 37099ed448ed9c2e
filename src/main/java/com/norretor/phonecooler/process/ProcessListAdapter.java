/*
 * Fills each pcl_item_process row with a ProcessItem's icon, name and formatted RAM use. A row
 * passed back as convertView is reused, and a new row is inflated only when none is given.
 */
package com.norretor.phonecooler.process;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretor.commons.adapter.TextListAdapter;
import com.norretor.commons.model.ProcessItem;
import com.norretor.commons.utils.DeviceInfo;
import com.norretor.commons.utils.ViewUtil;
import com.norretor.phonecooler.R;

public class ProcessListAdapter extends TextListAdapter<ProcessItem> {

    public ProcessListAdapter(Context context) {
        super(context, R.layout.pcl_item_process);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // It is inflated without a parent, and only when the list has no row to recycle.
            view = LayoutInflater.from(getContext()).inflate(getLayoutResource(), null);
        }

        ProcessItem item = getItem(position);

        ImageView icon = (ImageView) ViewUtil.findView(view, R.id.iv_app);
        TextView text = (TextView) ViewUtil.findView(view, R.id.tv_app_name);
        TextView memText = (TextView) ViewUtil.findView(view, R.id.tv_ram_usage);

        icon.setImageDrawable(item.getIcon());
        text.setText(item.getName());

        // The item reports RAM in KB, and multiplying by 1024 gives bytes for formatSize, e.g.
        // 2048 KB becomes 2097152. The two returned parts are joined with no space between them.
        String[] memInfo = DeviceInfo.formatSize(getContext(), item.getRamUsageKb() * 1024);
        memText.setText(memInfo[0] + memInfo[1]);

        return view;
    }
}
