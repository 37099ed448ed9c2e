/*
 * Shows the security-check rows of a TextListAdapter, each with a label, a done icon and a
 * progress spinner. Every row's info block is moved right so that the widest label in the list
 * sits near the screen's centre, but never closer to the left edge than 24 dp. The icon or spinner
 * shown depends on the item's numeric state.
 */
package com.norretor.wifibooster;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretor.commons.adapter.TextListAdapter;
import com.norretor.commons.util.DimenUtil;

import java.util.List;

public class SecurityCheckAdapter extends TextListAdapter<CheckItem> {

    private float maxTextWidth;
    private int screenWidth;

    public SecurityCheckAdapter(Context context) {
        super(context, R.layout.item_security_check);

        screenWidth = DimenUtil.getScreenWidth(context);
    }

    /**
     * Measures with a default Paint, not the row TextView's text size, so the result is only a
     * relative width. An empty list makes get(0) throw.
     */
    private float measureMaxTextWidth(List<CheckItem> items) {
        Paint mPaint = new Paint();
        float maxTextWidth = mPaint.measureText(items.get(0).getText());
        float textWidth;
        for (int i = 1; i < items.size(); i++) {
            textWidth = mPaint.measureText(items.get(i).getText());
            if (maxTextWidth < textWidth)
                maxTextWidth = textWidth;
        }
        return maxTextWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(getLayoutResource(), null, false);
        ImageView checked = convertView.findViewById(R.id.isFinish);
        TextView name = convertView.findViewById(R.id.name);
        ProgressBar pb = convertView.findViewById(R.id.pb);

        // Recomputed on every getView call from the full item list, so all rows get the same
        // margin even after items change.
        maxTextWidth = measureMaxTextWidth(getItems());
        int distance = 24;
        int leftMargin = DimenUtil.dpToPx(distance);
        // Center the widest label, but keep at least the minimum left margin
        float paddingLeft = screenWidth / 2 - leftMargin - DimenUtil.dpToPx((int) maxTextWidth) / 2;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Example, if dpToPx multiplies by 3 on a 1080 px screen with a measured width of 200:
        // leftMargin is 72, and 540 - 72 - 300 gives 168. A wide label that drives the value below
        // 72 is clamped to 72.
        if (paddingLeft < leftMargin)
            paddingLeft = leftMargin;
        RelativeLayout rlInfo = convertView.findViewById(R.id.rl_check_list_info);
        lp.leftMargin = (int) paddingLeft;
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlInfo.setLayoutParams(lp);

        CheckItem item = getItem(position);
        // Items reporting isLoading use the normal text colour; all others are shown gray.
        name.setTextColor(item.isLoading() ? getContext().getResources().getColor(R.color.wifi_booster_text_color) : getContext().getResources().getColor(R.color.wifi_booster_text_color_gray));
        name.setText(item.getText());

        // States 0 and 1 both show the done icon, and state 9 shows only the spinner. Any other
        // state hides both, except that the first row still shows the spinner.
        switch (item.getState()) {
            case 0:
                pb.setVisibility(View.GONE);
                checked.setVisibility(View.VISIBLE);
                checked.setImageResource(R.drawable.wifibooster_icon_done);
                break;
            case 1:
                checked.setVisibility(View.VISIBLE);
                checked.setImageResource(R.drawable.wifibooster_icon_done);
                pb.setVisibility(View.GONE);
                break;
            case 9:
                checked.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                break;
            default:
                checked.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                if(position==0)
                    pb.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }
}
