/*
 * Local HTTP server that answers GET requests by streaming an APK as
 * application/vnd.android.package-archive. The decoded URI names an app and a mode, and the mode
 * picks the source: the installed app's APK through ApkLocator, a file in the download directory,
 * or, for "allapp", whichever of those fits the matching entry in the activity's pages. Any other
 * method, an unmatched request, or any exception falls through to LocalServer.serve.
 */
package dxt.com.modules.homePage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import dxt.main.DxtUtil;
import dxt.com.server.http.HttpMethod;
import dxt.com.server.http.HttpResponse;
import dxt.com.server.http.HttpSession;
import dxt.com.server.http.HttpStatus;
import dxt.com.server.http.LocalServer;
import dxt.com.sqcutil.ApkLocator;

final class ApkFileServer extends LocalServer
{
  final DXTRecommendAct activity;
  private Context context;

  public ApkFileServer(DXTRecommendAct act, String hostname, int port, Context context)
  {
    super(hostname, port);
    activity = act;
    this.context = context;
  }

  @Override
  public final HttpResponse serve(HttpSession session)
  {
    if (HttpMethod.GET.equals(session.getMethod()))
    {
      String uri = URLDecoder.decode(session.getUri());
      try
      {
        if (!TextUtils.isEmpty(uri))
        {
          // request format: "<name>#~#<installed|noinstalled|allapp>"
          String[] parts = uri.split("#~#");
          // A URI without "#~#" splits into a single part, so reading parts[1] throws; the catch
          // below logs it and the request falls back to the parent server.
          if ((parts != null) && (!TextUtils.isEmpty(parts[0])) && (!TextUtils.isEmpty(parts[1])))
          {
            if (parts[1].equals("installed"))
            {
              return new HttpResponse(HttpStatus.OK, "application/vnd.android.package-archive", new File(ApkLocator.getApkFile(context, parts[0]).getName()).getName(), new FileInputStream(ApkLocator.getApkFile(context, parts[0]).getAbsolutePath()));
            }
            if (parts[1].equals("noinstalled"))
            {
              String downloadDir = DxtUtil.getDownloadDir(context, DxtUtil.isSdCardMounted());
              // The name is appended directly to the download directory, and isInsideDir checks
              // the result before the file is opened, so a name that resolves elsewhere gets no
              // file.
              String apkPath = downloadDir + parts[0] + ".apk";
              if (isInsideDir(downloadDir, apkPath))
              {
                return new HttpResponse(HttpStatus.OK, "application/vnd.android.package-archive", new File(apkPath).getName(), new FileInputStream(apkPath));
              }
            }
            if (parts[1].equals("allapp"))
            {
              // Scans each page holder's visibleApps for an entry whose package name equals the
              // request. A match with neither the "打开" label nor a downloaded file lets the scan
              // go on.
              for (int i = 0; i < activity.pages.size(); i++)
              {
                for (ResourceInfo info : (List<ResourceInfo>)((AppListHolder)activity.pages.get(i)).visibleApps)
                {
                  if (parts[0].equals(info.filePackageName))
                  {
                    if ("打开".equals(info.buttonText))
                    {
                      return new HttpResponse(HttpStatus.OK, "application/vnd.android.package-archive", new File(ApkLocator.getApkFile(context, parts[0]).getName()).getName(), new FileInputStream(ApkLocator.getApkFile(context, parts[0]).getAbsolutePath()));
                    }
                    // The downloaded file is looked up by the URL-encoded display name, not by the
                    // package name from the request.
                    String apkPath = DxtUtil.getDownloadDir(DXTRecommendAct.instance, DxtUtil.isSdCardMounted()) + URLEncoder.encode(info.name) + ".apk";
                    if (DxtUtil.isApkExist(apkPath))
                    {
                      return new HttpResponse(HttpStatus.OK, "application/vnd.android.package-archive", new File(apkPath).getName(), new FileInputStream(apkPath));
                    }
                  }
                }
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        Log.e("DXTRecommendAct", "serve Exception", e);
        e.printStackTrace();
      }
    }
    return super.serve(session);
  }

  /**
   * Compares canonical paths, with a separator added to the base so a sibling prefix cannot match.
   * Base /sdcard/dl gives prefix /sdcard/dl/, so /sdcard/dl/../x.apk (canonical /sdcard/x.apk) and
   * /sdcard/dl2/a.apk both return false.
   */
  private static boolean isInsideDir(String base, String path) throws IOException
  {
    String dir = new File(base).getCanonicalPath();
    String file = new File(path).getCanonicalPath();
    String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
    return file.startsWith(prefix);
  }
}
