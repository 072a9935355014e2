package dxt.com.modules.homePage;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import dxt.main.DxtUtil;
import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

/** Main handler of the store-staff screen. */
final class HomeHandler extends Handler {

	final DXTRecommendAct activity;

	HomeHandler(DXTRecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3: // the copy of this store app fetched from a peer
			// The scanned host can be any phone on the network, so only a file that is this app goes
			// to the installer (which also asks for this app's signing key); other files fail.
			PackageInfo copy = activity.getPackageManager().getPackageArchiveInfo(DxtUtil.resolveFileName((DownloadTask) msg.obj), 0);
			// A null PackageInfo means the file could not be read as an APK, so it also falls
			// through to the failure toast.
			if (copy != null && activity.getPackageName().equals(copy.packageName)) {
				AppManagerModel.installManagmentApk(activity, (DownloadTask) msg.obj);
				break;
			}
			// falls through
		case 8:
			// This shows the task's name followed by a download-failed notice.
			Toast.makeText(activity, ((DownloadTask) msg.obj).name + "下载失败", Toast.LENGTH_SHORT).show();
			break;
		case 16:
			activity.startResourceReload();
			break;
		case 30:
			activity.loadingProgress.setVisibility(View.VISIBLE);
			break;
		case 40:
			activity.removeDialog(DXTRecommendAct.MSG_SHOW_START_DIALOG);
			break;
		case 50:
			// Message 50 opens dialog 51, while message 52 opens the dialog with the same number.
			activity.showDialog(51);
			break;
		case 52:
			activity.showDialog(52);
			break;
		case 61:
			DownloadTask task = (DownloadTask) msg.obj;
			// A message with no task is ignored.
			if (task == null) {
				break;
			}
			// State 1 installs and state 3 resumes the download. Any other state shows a
			// still-downloading notice.
			if (task.state == 1) {
				AppManagerModel.installManagmentApk(activity, task);
			} else if (task.state == 3) {
				DownloadModel.continueDownloadTask(task);
			} else {
				Toast.makeText(activity, "当前任务正在下载中...", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
