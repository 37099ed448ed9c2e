/*
 * Receives the local refresh broadcast and reloads the owning fragment's adapter, which must
 * already exist.
 */
package valvinex.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {

  MessageCenterFragment fragment;

  RefreshReceiver(MessageCenterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Service通知刷新列表
    fragment.adapter.reload();
  }
}
