/*
 * Runs as the consumer thread for advert batches: it takes pages that AdvertPageLoader queued on
 * pendingBatches, moves the oldest into readyBatches, processes it and posts message 10.
 */
package dxt.com.modules.homePage;

import java.util.List;

final class AdvertListConsumer
  implements Runnable
{
  final AdvertResourceListAct activity;

  AdvertListConsumer(AdvertResourceListAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    while (true)
    {
      synchronized (this.activity.pendingBatches)
      {
        if (this.activity.pendingBatches.isEmpty())
          try
          {
            this.activity.pendingBatches.wait();
          }
          catch (InterruptedException e)
          {
            // interrupted to stop: the thread ends
            return;
          }
        else
          this.activity.readyBatches.add((List)this.activity.pendingBatches.remove(0));
      }
      // readyBatches is read outside the pendingBatches lock, so processBatch does not block the
      // loader from queueing the next page.
      if (this.activity.readyBatches.size() > 0)
      {
        this.activity.processBatch((List)this.activity.readyBatches.remove(0));
        this.activity.handler.sendEmptyMessage(10);
      }
    }
  }
}
