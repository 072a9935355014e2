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

  public ApkFileServer(DXTRecommendAct act, String paramString, int paramInt, Context paramContext)
  {
    super(paramString, paramInt);
    activity = act;
    context = paramContext;
  }

  @Override
  public final HttpResponse serve(HttpSession paramSession)
  {
    HttpMethod localMethod = paramSession.getMethod();
    if (HttpMethod.GET.equals(localMethod))
    {
      // The decoded URI carries "<name>#~#<kind>"; a missing separator leaves one element, so
      // reading index 1 throws and the catch falls through to the base server.
      String str = URLDecoder.decode(paramSession.getUri());
      try
      {
        if (!TextUtils.isEmpty(str))
        {
          // request format: "<name>#~#<installed|noinstalled|allapp>"
          String[] arrayOfString = str.split("#~#");
          if ((arrayOfString != null) && (!TextUtils.isEmpty(arrayOfString[0])) && (!TextUtils.isEmpty(arrayOfString[1])))
          {
            if (arrayOfString[1].equals("installed"))
            {
              HttpResponse localResponse1 = new HttpResponse(HttpStatus.OK, "application/vnd.android.package-archive", new File(ApkLocator.getApkFile(context, arrayOfString[0]).getName()).getName(), new FileInputStream(ApkLocator.getApkFile(context, arrayOfString[0]).getAbsolutePath()));
              return localResponse1;
            }
            if (arrayOfString[1].equals("noinstalled"))
            {
              String str0 = DxtUtil.getDownloadDir(context, DxtUtil.isSdCardMounted());
              String str1 = str0 + arrayOfString[0] + ".apk";
              // Only serves files whose canonical path stays under the download directory, so a
              // name with ".." cannot reach outside it.
              if (isInsideDir(str0, str1))
              {
                HttpResponse localResponse = new HttpResponse(HttpStatus.OK, "application/vnd.android.package-archive", new File(str1).getName(), new FileInputStream(str1));
                return localResponse;
              }
            }
            if (arrayOfString[1].equals("allapp"))
            {
              // "allapp" searches every page's visible list; an installed app (button text "打开")
              // is served from its installed APK, otherwise the downloaded file named after the
              // URL-encoded app name.
              for (int i = 0; i < activity.pages.size(); i++)
              {
                for (ResourceInfo localResourceInfo : (List<ResourceInfo>)((AppListHolder)activity.pages.get(i)).visibleApps)
                {
                  if (arrayOfString[0].equals(localResourceInfo.filePackageName))
                  {
                    if ("打开".equals(localResourceInfo.buttonText))
                    {
                      HttpResponse localResponse2 = new HttpResponse(HttpStatus.OK, "application/vnd.android.package-archive", new File(ApkLocator.getApkFile(context, arrayOfString[0]).getName()).getName(), new FileInputStream(ApkLocator.getApkFile(context, arrayOfString[0]).getAbsolutePath()));
                      return localResponse2;
                    }
                    String str2 = DxtUtil.getDownloadDir(DXTRecommendAct.instance, DxtUtil.isSdCardMounted()) + URLEncoder.encode(localResourceInfo.name) + ".apk";
                    if (DxtUtil.isApkExist(str2))
                    {
                      HttpResponse localResponse3 = new HttpResponse(HttpStatus.OK, "application/vnd.android.package-archive", new File(str2).getName(), new FileInputStream(str2));
                      return localResponse3;
                    }
                  }
                }
              }
            }
          }
        }
      }
      catch (Exception localException)
      {
        Log.e("DXTRecommendAct", "serve Exception", localException);
        localException.printStackTrace();
      }
    }
    else
    {
      HttpMethod.POST.equals(localMethod);
    }
    return super.serve(paramSession);
  }

  /**
   * The separator is appended before the prefix test so "/a/bc" is not taken as inside "/a/b".
   */
  private static boolean isInsideDir(String base, String path) throws IOException
  {
    String dir = new File(base).getCanonicalPath();
    String file = new File(path).getCanonicalPath();
    String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
    return file.startsWith(prefix);
  }
}
