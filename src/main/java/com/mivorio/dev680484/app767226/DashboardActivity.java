/*
 * Base activity for dashboard screens. When the subclass shows an action bar, onCreate finds this
 * class's position among the dashboard names; otherwise it hides the action bar title. It may then
 * load a content ad and always notifies AdHelper. The options menu adds a share action and offers
 * other items to LayoutPrefs before the superclass. onDestroy releases the background image's
 * drawables.
 */
package com.mivorio.dev680484.app767226;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

@SuppressWarnings("UnusedParameters")
public abstract class DashboardActivity extends MivorioRecyclerActivity {

  protected abstract boolean hasNoActionBar();

  protected abstract boolean showsContentAd();

  /**
   * -1 means no match was found or no lookup was done; it stays -1 for screens without an action
   * bar.
   */
  int     dashboardIndex = -1;
  private ImageView backgroundImage;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar;
    if (hasNoActionBar()) {
      actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayShowTitleEnabled(false);
      }
    } else if (dashboardIndex == -1) {
      String[] dashboards = getDashboardNames();
      String thisDashboard = getClass().getName();
      String packagePrefix = getPackageName() + '.';
      int foundIndex = -1;
      int len = dashboards.length;
      for (int i = 0; i < len; i++) {
        // Entries are names relative to the package, so each is prefixed with the package name and
        // a dot before comparing with the full class name.
        if (thisDashboard.equals(packagePrefix + dashboards[i])) {
          foundIndex = i;
          break;
        }
      }
      dashboardIndex = foundIndex;
    }

    if (showsContentAd()) {
      AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    AdHelper.onActivityCreated();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (backgroundImage != null) {
      backgroundImage.setImageDrawable(null);
      backgroundImage.setBackgroundDrawable(null);
      backgroundImage = null;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    if (inflater != null) {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }

    // Added in code after inflation and always shown as an action with the share icon.
    MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
    if (shareItem != null) {
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {

      case R.id.share:
        startActivity(DeviceUtils.createShareIntent(this));
        return true;
      default:
        // LayoutPrefs returns true when it handled the item; otherwise the superclass gets it.
        if (!LayoutPrefs.onOptionsItemSelected(this, item)) {
          return super.onOptionsItemSelected(item);
        }
        return true;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
