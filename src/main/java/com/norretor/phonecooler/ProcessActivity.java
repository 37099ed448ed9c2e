/*
 * Loads a list of items in the background of the screen and shows them as rows as they arrive.
 * Each item is kept twice: the LoadedItem goes into items, which coolDown later hands back to
 * ItemLoader.apply, and a ProcessItem built from its icon, name and RAM figure goes to the
 * adapter. The count label tracks items.size() after each arrival. Pressing the button acts on
 * whatever has arrived by then, starts CoolingActivity and closes this screen.
 */
package com.norretor.phonecooler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norretor.commons.loader.ItemLoader;
import com.norretor.commons.loader.LoadCallback;
import com.norretor.commons.loader.LoadedItem;
import com.norretor.commons.model.ProcessItem;
import com.norretor.phonecooler.anim.CoolingActivity;
import com.norretor.phonecooler.process.ProcessListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The step between the scan and the cooling: lists the apps that heat the phone in the background.
 * The cool-down button stops them and opens CoolingActivity.
 */
public class ProcessActivity extends AppCompatActivity {

    /**
     * The list coolDown passes to apply, so apply gets exactly the items added before the button
     * press.
     */
    private final List<LoadedItem> items = new ArrayList<>();
    private ProcessListAdapter adapter;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcl_activity_process);

        countView = findViewById(R.id.tv_process_count);
        adapter = new ProcessListAdapter(this);
        ((ListView) findViewById(R.id.lv_process)).setAdapter(adapter);
        // Shows a count of 0 until the first item arrives.
        countView.setText(getString(R.string.pcl_process_count, 0));
        findViewById(R.id.bt_cool_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coolDown();
            }
        });

        // Each callback adds one entry to items and one to the adapter. The index argument is not
        // used, so the order of arrival decides where an item goes in items.
        ItemLoader.getInstance().load(this, new LoadCallback() {
            @Override
            public void onItemLoaded(LoadedItem item, int index) {
                items.add(item);
                adapter.add(new ProcessItem(item.getIcon(), item.getName(), item.getRamUsageKb()));
                countView.setText(getString(R.string.pcl_process_count, items.size()));
            }
        });
    }

    private void coolDown() {
        // Runs before the cooling screen starts, on the items loaded so far.
        ItemLoader.getInstance().apply(this, items);
        startActivity(new Intent(this, CoolingActivity.class));
        // Removes this screen from the back stack, so going back from CoolingActivity does not
        // return to the list.
        finish();
    }
}
