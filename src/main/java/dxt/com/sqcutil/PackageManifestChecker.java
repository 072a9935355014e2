/*
 * Opens an installed package's manifest through a package context and reports whether its
 * installLocation allows external storage. The pull parser walks tokens from the start. Only the
 * attributes of the manifest tag are read, and the first start tag with any other name ends the
 * search with the value found so far. A failure of any kind gives false, such as an unknown
 * package, an unreadable manifest or a non-numeric value.
 */
package dxt.com.sqcutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public final class PackageManifestChecker
{
              /**
               * 读取已安装包的清单，installLocation为auto(0)或preferExternal(2)时返回true
               */
              public static boolean supportsExternalInstall(Context ctx, String packageName)
              {
                                 // Stays false when the attribute is missing or holds any other
                                 // value, e.g. internalOnly (1).
                                 boolean supportsExternalInstall = false;
                                 XmlResourceParser parser = null;
                                 try {
                                                    // An unknown package throws and ends with false.
                                                    Context packageContext = ctx.createPackageContext(packageName, 0);
                                                    // The manifest is read from the package's own
                                                    // assets, not from this app's.
                                                    parser = packageContext.getAssets().openXmlResourceParser("AndroidManifest.xml");
                                                    // The loop stops at the end of the document.
                                                    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
                                                                       eventType = parser.nextToken()) {
                                                                       // Only START_TAG events do anything; text, end tags
                                                                       // and other tokens pass through the switch
                                                                       // untouched.
                                                                       switch (eventType)
                                                                       {
                                                                       case XmlPullParser.START_TAG:
                                                                                          // matches with a plain word acts as an exact,
                                                                                          // case-sensitive equality test.
                                                                                          if (parser.getName().matches("manifest"))
                                                                                          {
                                                                                                              for (int i = 0; i < parser.getAttributeCount(); i++)
                                                                                                              {
                                                                                                                                 if (parser.getAttributeName(i).matches("installLocation"))
                                                                                                                                 {
                                                                                                                                                    // parseInt needs a numeric string; anything else
                                                                                                                                                    // throws and is caught, giving false. Case 0 falls
                                                                                                                                                    // through into case 2, and both set the flag to
                                                                                                                                                    // true.
                                                                                                                                                    switch (Integer.parseInt(parser.getAttributeValue(i)))
                                                                                                                                                    {
                                                                                                                                                    case PackageInfo.INSTALL_LOCATION_AUTO:
                                                                                                                                                                       supportsExternalInstall = true;

                                                                                                                                                    case PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL:
                                                                                                                                                                       supportsExternalInstall = true;

                                                                                                                                                    }

                                                                                                                                                    // Leaves the attribute loop once installLocation has
                                                                                                                                                    // been handled.
                                                                                                                                                    break;
                                                                                                                                 }
                                                                                                              }
                                                                                          } else return supportsExternalInstall;
                                                                                          break;
                                                                       }
                                                              }
                                 } catch (Exception e) {
                                 } finally {
                                                    // Runs on every path, including the early return
                                                    // from inside the loop.
                                                    if (parser != null) parser.close();
                                 }
                                 return supportsExternalInstall;
              }
}
