/*
 * Divider row for the drawer list, inflated from drawer_divider and bound through the
 * PlaceHolderView annotations; when it is resolved at position 6 its title text is hidden, and at
 * any other position the title stays visible.
 */
package garnorex.coolermaster.cpucooler.phonecooler.drawer;

import android.widget.TextView;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.NonReusable;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import garnorex.coolermaster.cpucooler.phonecooler.R;

@Layout(R.layout.drawer_divider)
@NonReusable
public class DrawerDividerView {
    @View(R.id.tv_title)
    private TextView titleView;

    @Position
    private int position = 1;

    @Resolve
    private void onResolved() {
        if (position == 6) {
            titleView.setVisibility(android.view.View.GONE);
        }
    }

}
