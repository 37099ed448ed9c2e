package valvinex.exitad;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.calrevel.nativead.MatrixNativeAd;

import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StrategyExitActivityTest {

    @Test
    public void exitRequestOpensExitScreenWhoseActionsLeave() {
        Activity main = Robolectric.setupActivity(Activity.class);
        final ArrayList<String> actions = new ArrayList<>();
        ArrayList<ExitActionItem> items = new ArrayList<>();
        items.add(new ExitActionItem(main).setTitle("Phone is hot").setButtonText("Cool")
                .setClickAction(new ExitActionListener() {
                    @Override
                    public void onAction() {
                        actions.add("cool");
                    }
                }));
        // built as MainActivity.loadExitAd builds it
        ExitAdConfig config = new ExitAdConfig.ExitAdConfigBuilder()
                .setImageResId(1)
                .setEnabled(true)
                .setNativeAdListener(new NativeAdImageLoader())
                .setNativeBuilder(new MatrixNativeAd.Builder(main).setAdPlacementName("exit"))
                .setNativeAdList(items)
                .setLoadOnShow(true)
                .setAutoDismiss(false)
                .build();
        ExitAdManager.getInstance().initialize(main, config).onExitRequested();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StrategyExitActivity.class.getName(), started.getComponent().getClassName());
        StrategyExitActivity exit = Robolectric.buildActivity(StrategyExitActivity.class, started).setup().get();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        ViewGroup rows = exit.findViewById(R.id.exa_view_container_action);
        rows.getChildAt(0).findViewById(R.id.exa_item_action_button).performClick();
        assertEquals("[cool]", actions.toString());
        assertTrue(exit.isFinishing());

        StrategyExitActivity again = Robolectric.buildActivity(StrategyExitActivity.class, started).setup().get();
        again.findViewById(R.id.exa_img_icon_back).performClick();
        assertTrue(again.isFinishing());
    }
}
