/*
 * Binds ShortcutManagerActivity to its layout. The title view is assigned to the activity. The
 * back button and the three shortcut rows each get a debounced listener that passes the tapped
 * view to onViewClicked, which tells them apart by id. Each clickable view is kept in a field so
 * unbind can remove its listener; unbind clears these and the title field, and throws if called
 * again.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.shortcut;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class ShortcutManagerActivity_ViewBinding implements Unbinder {
  private ShortcutManagerActivity target;

  private View viewShortcutCool;

  private View viewToolbarBack;

  private View viewShortcutWifi;

  private View viewShortcutGame;

  public ShortcutManagerActivity_ViewBinding(final ShortcutManagerActivity target, View source) {
    this.target = target;

    View view;
    // If any of the five ids is missing from source, findRequiredView throws with the field or
    // method name, so binding fails at once.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_toolbar_back, "method 'onViewClicked'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through because the single handler switches on v.getId() to
        // pick the action.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shortcut_cool, "method 'onViewClicked'");
    viewShortcutCool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shortcut_wifi, "method 'onViewClicked'");
    viewShortcutWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shortcut_game, "method 'onViewClicked'");
    viewShortcutGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShortcutManagerActivity target = this.target;
    // target is cleared before the views, so a repeated unbind stops here instead of calling
    // setOnClickListener on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewShortcutCool.setOnClickListener(null);
    viewShortcutCool = null;
    viewShortcutWifi.setOnClickListener(null);
    viewShortcutWifi = null;
    viewShortcutGame.setOnClickListener(null);
    viewShortcutGame = null;
  }
}
