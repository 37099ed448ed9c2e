/*
 * Gives each subclass the same screen frame. onCreate sets the layout from getLayoutResId and
 * installs the msc_toolbar view as the action bar, with the subclass's title and an up arrow. A
 * tap on that arrow goes through onBackPressed.
 */
package valvinex.message;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Sets the subclass's layout and its toolbar (title and back arrow) before the subclass's
 * onCreate body runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

  protected abstract String getToolbarTitle();

  protected abstract int getLayoutResId();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must contain msc_toolbar, since the toolbar is looked up right after it is set.
    setContentView(getLayoutResId());
    Toolbar toolbar = findViewById(R.id.msc_toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(getToolbarTitle());
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
