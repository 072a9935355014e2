/*
 * Switches the tab host to the tab matching the checked radio button and records a named event for
 * it; any other id does nothing.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.widget.RadioGroup;

final class TabCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final ApplicationAct activity;

  TabCheckedListener(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    switch (checkedId)
    {
    default:
      return;
    case R.id.tab_new:
      this.activity.tabHost.setCurrentTabByTag("newest");
      com.lotuseed.android.df.j.a("first");
      return;
    case R.id.tab_hot:
      this.activity.tabHost.setCurrentTabByTag("hotest");
      com.lotuseed.android.df.j.a("hot");
      return;
    // tab_more has no body and leaves the switch, reaching the "more" tab below; the default case
    // returns first, so unknown ids never get there.
    case R.id.tab_more:
    }
    this.activity.tabHost.setCurrentTabByTag("more");
    com.lotuseed.android.df.j.a("category");
  }
}
