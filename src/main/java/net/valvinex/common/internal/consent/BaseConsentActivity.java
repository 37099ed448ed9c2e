/*
 * Base activity that sets content and finds views by resource name instead of by compiled id. It
 * also applies optional status bar and toolbar styling, skipping any style whose id does not
 * resolve.
 */
package net.valvinex.common.internal.consent;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

abstract class BaseConsentActivity extends AppCompatActivity {

    public void setLayout(String layout) throws IllegalAccessException, NoSuchFieldException {
        super.setContentView(ConsentResources.getLayoutId(layout));
    }

    /**
     * The return type is inferred from the caller's variable, so a view of another type fails
     * there with ClassCastException; an unknown name throws NoSuchFieldException.
     */
    public <T extends View> T findView(String id) throws IllegalAccessException, NoSuchFieldException {
        return super.getDelegate().findViewById(ConsentResources.getViewId(id));
    }

    protected void applyStatusBarColor(int statusBarColorId) {
        if (!ConsentResources.hasResourceName(this, statusBarColorId)) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect once translucent status is cleared and the
            // window draws the system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, statusBarColorId));
        }
    }

    protected void setupToolbar(int backIconId) {
        try {
            // Needs setSupportActionBar to have been called; without an action bar nothing is
            // configured.
            if(getSupportActionBar() == null) return;
            boolean hasRes = ConsentResources.hasResourceName(this, backIconId);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(hasRes ? backIconId : ConsentResources.getResourceId(R.drawable.class, "consent_ic_back"));
            getSupportActionBar().setTitle("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
