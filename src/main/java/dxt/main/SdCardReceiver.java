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
			Iterator<DownloadTask> iterator = DownloadingList.taskList.iterator();
			while (iterator.hasNext()) {
				DownloadTask task = iterator.next();
				// Tasks in state 2 or 0 move to state 3, which stops their transfer, and are written
				// to the database; tasks in any other state are left as they are.
				if (task.state == 2
						|| task.state == 0) {
					task.state = 3;
					DownloadModel.updateDownloadInfoInDb(this.activity, task,
							task.id + "");
				}
			}
			// The toast shows even when no task changed.
			Toast.makeText(this.activity, R.string.remove_sd, Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			e.printStackTrace();
			Logger.logErrorMessage("[managment]", "onReceive SDCardReceiver err:"+ e.toString());
		}
	}
}
