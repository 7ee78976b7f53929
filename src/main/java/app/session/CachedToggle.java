/*
 * Holds one B2CWebviewFragment reference and an enabled flag that starts true; both are plain
 * fields with no checks or side effects.
 */
package app.session;

import app.b2c.webview.B2CWebviewFragment;

public class CachedToggle {

  private B2CWebviewFragment cachedItem;
  private boolean enabled = true;

  public B2CWebviewFragment getCachedItem() {
    return cachedItem;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setCachedItem(B2CWebviewFragment cachedItem) {
    this.cachedItem = cachedItem;
  }
}
