/*
 * Runs the signal-boost screen. Four fixed rows are stepped through on a background thread in
 * one-second steps, a wave view starts half a second after the rows are set, and a network scan
 * runs alongside, with its results handed to the scan manager for processing. Only the list thread
 * decides when the presenter detaches, about five seconds after start (four steps plus a
 * one-second pause), whether or not the scan has called back. attach must run first, since it
 * creates the adapter and finds the views that startChecks uses.
 */
package com.norretor.wifibooster;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norretor.commons.anim.AnimPresenter;
import com.norretor.commons.scan.ScanItem;
import com.norretor.commons.scan.ScanListener;
import com.norretor.commons.scan.ScanManager;
import com.norretor.wifibooster.util.DataFormat;
import com.norretor.wifibooster.views.WifiWaveView;

import java.util.List;

public class SignalBoostAnimation extends AnimPresenter {

    private ListView listView;
    private SecurityCheckAdapter adapter;
    private WifiWaveView waveView;
    private TextView ssidText;

    public SignalBoostAnimation(Context context) {
        super(context);
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);

        // Created anew on each attach, so a reused presenter does not keep the previous run's
        // rows.
        adapter = new SecurityCheckAdapter(activity);
        listView = (ListView) findView(R.id.lstInfo);
        waveView = (WifiWaveView) findView(R.id.wifiWaveView);
        ssidText = (TextView) findView(R.id.tv_operators_ssid);

        // A colour equal to -1 is skipped, and the wave view keeps its own colour.
        int boostColor = ContextCompat.getColor(activity, R.color.wbt_boost_wave_view);

        if (boostColor != -1) {
            waveView.setWifiBoostColor(boostColor);
        }

        startChecks(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_anim_signal_boost;
    }

    private void startChecks(final Activity activity) {
        CheckItem item;

        item = new CheckItem();
        // Marked loading before the list is shown; the worker thread sets the same flag again on
        // its first step.
        item.setLoading(true);
        item.setText(activity.getString(R.string.wireless_module_calibration));
        adapter.add(item);

        // The remaining rows keep the default visibility of true, so like the first one they end
        // in STATE_OK.
        item = new CheckItem();
        item.setText(activity.getString(R.string.optimized_wireless_module));
        adapter.add(item);

        item = new CheckItem();
        item.setText(activity.getString(R.string.optimal_allocation));
        adapter.add(item);

        item = new CheckItem();
        item.setText(activity.getString(R.string.optimize_network_connection));
        adapter.add(item);

        // Item clicks are turned off while the rows change.
        listView.setEnabled(false);
        listView.setAdapter(adapter);


        String ssid = DataFormat.getWifiSsid(activity);

        // Without an SSID the label keeps its layout text.
        if (ssid != null) {
            ssidText.setText(ssid);
        }

        // The wave starts 500 ms later through postDelayed, independently of the list thread
        // below.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                waveView.start();
            }
        }, 500);

        new Thread() {
            @Override
            public void run() {
                try {
                    // Counts finished rows; the first row does not scroll the list.
                    int position = 0;
                    for (final CheckItem item : adapter.getItems()) {
                        item.setLoading(true);
                        // The posted refresh shows this row as loading during the one-second
                        // sleep.
                        item.setState(CheckItem.STATE_NONE_LOADING);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        Thread.sleep(1000);

                        // A hidden row would end in STATE_NONE; here all rows are visible and end
                        // in STATE_OK.
                        item.setState(item.isVisible()? CheckItem.STATE_OK : CheckItem.STATE_NONE);
                        item.setLoading(false);

                        // A final copy of the counter, so the Runnable can capture it.
                        final int p = position;

                        post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                // Rows two to four each scroll the list by 80 pixels over 700 ms,
                                // 240 pixels in all.
                                if (p > 0) {
                                    listView.smoothScrollBy(80, 700);
                                }
                            }
                        });
                        position++;
                    }

                    // A one-second pause keeps the last finished row on screen before the
                    // presenter detaches.
                    Thread.sleep(1000);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            detach();
                        }
                    });

                } catch (Exception e) {
                    // If a sleep is interrupted, the trace is printed and no detach is posted, so
                    // the presenter stays attached.
                    e.printStackTrace();
                }
            }
        }.start();

        // Started right after the list thread; its callback only forwards results, and detaching
        // never waits for it.
        final ScanManager sdk = ScanManager.getInstance();
        sdk.scan(activity, new ScanListener() {
            @Override
            public void onScanned(List<ScanItem> result) {
                // The scanned items go to process together with the activity that started the
                // scan.
                sdk.process(activity, result);
            }
        });
    }
}
