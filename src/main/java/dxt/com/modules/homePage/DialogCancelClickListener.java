/*
 * Cancels the dialog it was built with on click, so the dialog's cancel handling runs before it is
 * dismissed.
 */
package dxt.com.modules.homePage;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener
  implements View.OnClickListener
{
  final ContentBaseActivity activity;
  private final Dialog dialog;

  DialogCancelClickListener(ContentBaseActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.cancel();
  }
}
