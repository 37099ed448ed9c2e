/*
 * Drawer header that shows the device's manufacturer and model name and opens the device info
 * screen when its info area is tapped. On resolve it starts an asynchronous DeviceName lookup
 * whose callback fills both text views, and it wires the click listener. A tap closes the drawer
 * through the optional DrawerCloser before starting DeviceInfoActivity from the stored context.
 */
package garnorex.coolermaster.cpucooler.phonecooler.drawer;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.NonReusable;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.feature.deviceinfo.DeviceInfoActivity;

@Layout(R.layout.drawer_header)
@NonReusable
public class DrawerHeaderView {

    @View(R.id.nameTxt)
    TextView nameView;
    @View(R.id.emailTxt)
    TextView emailView;
    @View(R.id.layout_device_info)
    ViewGroup deviceInfoLayout;

    private Context context;
    private DrawerCloser listener;

    public DrawerHeaderView(Context context, DrawerCloser listener) {
        this.context = context;
        this.listener = listener;
    }

    @Resolve
    private void onResolved() {
        // The lookup reports back through the lambda, so the text views keep their layout values
        // until it answers.
        com.jaredrummler.android.device.DeviceName.with(context).request((deviceInfo, exception) -> showDeviceInfo(deviceInfo, exception));
        deviceInfoLayout.setOnClickListener(v -> openDeviceInfo(v));
    }

    private void showDeviceInfo(com.jaredrummler.android.device.DeviceName.DeviceInfo deviceInfo, Exception exception) {
        // Despite the view names, nameTxt receives the manufacturer and emailTxt the full device
        // name from the lookup.
        String name = deviceInfo.manufacturer;
        String email = deviceInfo.getName();
        nameView.setText(name);
        emailView.setText(email);
        emailView.setSelected(true);
    }

    private void openDeviceInfo(android.view.View v) {
        if (listener != null) {
            listener.closeDrawer();
        }
        context.startActivity(new Intent(context, DeviceInfoActivity.class));
    }
}
