package dxt.main;

import DPhoneAppStore.com.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;

import java.util.Iterator;

/**
 * Runs on SD card broadcasts and pauses transfers that can no longer write to the card.
 */
final class SdCardReceiver extends BroadcastReceiver {
	final DPhoneAppStoreActivity activity;

	SdCardReceiver(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.logDebug("[managment]", "onReceive SDCardReceiver action:"+ intent.getAction());
		try{
			Iterator<DownloadTask> downloadingdIterator = DownloadingList.downloadingTasks.iterator();
			while (downloadingdIterator.hasNext()) {
				DownloadTask task = downloadingdIterator.next();
				// Tasks in status 2 or 0 move to status 3 and are written to the database; tasks
				// in any other status are left as they are.
				if (task.status == 2
						|| task.status == 0) {
					task.status = 3;
					DownloadModel.updateDownloadInfoInDb(this.activity, task,
							task.taskId + "");
				}
			}
			// The toast shows even when no task changed.
			Toast.makeText(this.activity, R.string.remove_sd, 0).show();
		}catch(Exception e){
			e.printStackTrace();
			Logger.logErrorMessage("[managment]", "onReceive SDCardReceiver err:"+ e.toString());
		}
	}
}
