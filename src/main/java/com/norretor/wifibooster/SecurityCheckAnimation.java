/*
 * Fills a list with five fixed security-check rows, then steps through them on a background
 * thread: each row is marked loading, held for one second and marked done, and then the presenter
 * detaches. attach must run first, because it finds the views and creates the adapter that the
 * worker thread uses. Row fields change on the worker thread, while every adapter refresh, list
 * scroll and the final detach go through post. With five rows a run lasts about six seconds: five
 * one-second steps plus a final one-second pause.
 */
package com.norretor.wifibooster;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.norretor.commons.anim.AnimPresenter;
import com.norretor.wifibooster.util.DataFormat;
import com.norretor.wifibooster.views.FastScanView;

public class SecurityCheckAnimation extends AnimPresenter {

    private ListView listView;
    private SecurityCheckAdapter adapter;
    private FastScanView shieldView;
    private TextView ssidText;

    public SecurityCheckAnimation(Context context) {
        super(context);
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);

        // A fresh adapter on each attach, so a reused presenter starts with an empty list and does
        // not add five more rows to the old ones.
        adapter = new SecurityCheckAdapter(activity);
        listView = (ListView) findView(R.id.lstInfo);
        shieldView = (FastScanView) findView(R.id.shield_imageview);
        ssidText = (TextView) findView(R.id.tv_operators_ssid);

        startChecks(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_anim_security_check;
    }

    private void startChecks(Activity activity) {
        CheckItem item;

        item = new CheckItem();
        item.setText(activity.getString(R.string.get_network_info));
        item.setVisible(true);
        adapter.add(item);

        item = new CheckItem();
        item.setText(activity.getString(R.string.check_guide_dns));
        item.setVisible(true);
        adapter.add(item);

        item = new CheckItem();
        item.setText(activity.getString(R.string.check_guide_ssl));
        item.setVisible(true);
        adapter.add(item);

        item = new CheckItem();
        item.setText(activity.getString(R.string.check_guide_real_time_protect));
        item.setVisible(true);
        adapter.add(item);

        item = new CheckItem();
        item.setText(activity.getString(R.string.check_guide_smart_lock));
        item.setVisible(true);
        adapter.add(item);

        // Disabling the list turns off item clicks while the rows are animated.
        listView.setEnabled(false);
        listView.setAdapter(adapter);
        // The shield's scan animation is stopped as the list appears; nothing in this class
        // restarts it.
        shieldView.stopScan();

        String ssid = DataFormat.getWifiSsid(activity);

        // With no SSID available, the label keeps the text it has from the layout.
        if (ssid != null) {
            ssidText.setText(ssid);
        }

        // The one-second sleeps run on this plain thread, not on the thread that called attach.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Counts finished rows so that the scroll below can skip the first one.
                    int position = 0;
                    for (final CheckItem item : adapter.getItems()) {
                        item.setLoading(true);
                        // The posted refresh shows the row in its loading state for the one-second
                        // wait.
                        item.setState(CheckItem.STATE_NONE_LOADING);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        Thread.sleep(1000);

                        // Every row here was made visible, so each ends in STATE_OK; a hidden row
                        // would end in STATE_NONE.
                        item.setState(item.isVisible()? CheckItem.STATE_OK : CheckItem.STATE_NONE);
                        item.setLoading(false);

                        // Copied into a final local because the anonymous Runnable can only
                        // capture effectively final values.
                        final int p = position;

                        post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                // Each row after the first scrolls the list by 80 pixels over 700
                                // ms, so five rows give four scrolls, 320 pixels in total.
                                if (p > 0) {
                                    listView.smoothScrollBy(80, 700);
                                }
                            }
                        });
                        position++;
                    }

                    // One more second with the last row shown as done before detaching.
                    Thread.sleep(1000);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            detach();
                        }
                    });

                } catch (Exception e) {
                    // An interrupted sleep ends here: the trace is printed and the posted detach
                    // never happens, so the presenter stays attached.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
