/*
 * On click, calls the app-wide DPhoneAppStoreActivity.exit, whatever view or activity the listener
 * is attached to.
 */
package dxt.com.modules.homePage;

import android.view.View;

import dxt.main.DPhoneAppStoreActivity;

final class ExitButtonClickListener
  implements View.OnClickListener
{
  final ContentBaseActivity activity;

  ExitButtonClickListener(ContentBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    DPhoneAppStoreActivity.exit();
  }
}
