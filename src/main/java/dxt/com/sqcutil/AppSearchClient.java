package dxt.com.sqcutil;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import android.net.Uri;

import dxt.main.AppConfig;

/**
 * Looks up app download urls through the baidu search api.
 */
public final class AppSearchClient {
	
	/**
	 * Returns null when parsing fails or no download_url element appears; a non-XML body such as
	 * the connection-failure text ends up here as a SAXException and yields null.
	 */
	private static String parseDownloadUrl(String result) {
		String downloadUrl = null;
		
		StringReader reader = new StringReader(result);
		InputSource source = new InputSource(reader);		
		DownloadUrlHandler handler = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				// Turning off external entities keeps the parser from fetching documents named
				// inside the response.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// the parser does not support switching these features
			}
			SAXParser parser = factory.newSAXParser();
			handler = new DownloadUrlHandler();
			parser.parse(source, handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The handler stays null only if the factory or parser could not be created; after a parse
		// error it still holds whatever url was read before the error.
		if (handler != null) {
			downloadUrl = handler.getDownloadUrl();
		}
		return downloadUrl;
	}

	/**
	 * Tries an exact package and version match first, then falls back to a title search limited to
	 * one result (rn=1, pn=0). Arguments are URL-encoded as UTF-8, so spaces or '&' in a title
	 * stay part of its value.
	 */
	public static String findDownloadUrl(String packageName, String versionCode, String title) {
		String url = parseDownloadUrl(ConnectionClient.httpGet(
				AppConfig.serverUrl("http://m.baidu.com/api?action=search&from=YOUR_FROM_ID&token=YOUR_TOKEN&type=app")
						+ "&package=" + Uri.encode(packageName) + "&versioncode="
						+ Uri.encode(versionCode)));

		// Only a missing url triggers the second request; an empty string from the first search is
		// returned as is.
		if (url == null) {
			url = parseDownloadUrl(ConnectionClient.httpGet(
					AppConfig.serverUrl("http://m.baidu.com/api?action=search&from=YOUR_FROM_ID&token=YOUR_TOKEN&type=app")
							+ "&word="
							+ Uri.encode(title)
							+ "&&rn=1&pn=0"));
		}
		return url;
	}
}
