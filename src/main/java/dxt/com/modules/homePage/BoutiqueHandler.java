/*
 * Applies BoutiqueLoader's results to the boutique screen: 0 appends a page to items, 1 marks the
 * end, 2 shows dialog 29, 3 hides the progress view, 15 refetches and 114 appends a view to
 * contentView.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;

final class BoutiqueHandler extends Handler
{
  final BoutiqueAct activity;

  BoutiqueHandler(BoutiqueAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      // A null obj only refreshes the adapter without adding items.
      if (message.obj != null)
        this.activity.items.addAll((List)message.obj);
      this.activity.adapter.notifyDataSetChanged();
      break;
    case 1:
      // Marks the list complete, shows a toast, then calls markAllLoaded.
      this.activity.adapter.hideFooter();
      this.activity.adapter.notifyDataSetChanged();
      Toast.makeText(this.activity, "已全部加载完毕", 2000).show();
      this.activity.markAllLoaded();
      break;
    case 2:
      // BoutiqueLoader sends 2 when a fetch returns a negative count.
      this.activity.showDialog(29);
      break;
    case 3:
      // Hides the progress view once.
      if (this.activity.loadingProgress.getVisibility() != View.GONE)
        this.activity.loadingProgress.setVisibility(View.GONE);
      break;
    case 15:
      this.activity.fetchData();
      break;
    case 114:
      // obj must be a View; it goes after contentView's current last child.
      this.activity.contentView.addView((View)message.obj, this.activity.contentView.getChildCount());
      break;
    default:
      break;
    }
    super.handleMessage(message);
  }
}
