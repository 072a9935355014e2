package dxt.com.sqcutil;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Extracts the text of the download_url element from a search response.
 * 
 */
final class DownloadUrlHandler extends DefaultHandler2 {

	/**
	 * The text of the last download_url element; null until one with text has been seen.
	 */
	String downloadUrl; // Text of the download_url element
	boolean expectingUrl; // Did we see the tag associated with it

	DownloadUrlHandler() {
		downloadUrl = null;
		expectingUrl = false;
	}

	// Getter
	public final String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * Joins every characters() chunk up to the end tag; a parser may split one text node into
	 * several calls, for example at an escaped '&'.
	 */
	public final void characters(char ch[], int start, int length) {
		String s = new String(ch, start, length);
		if (expectingUrl) {
			downloadUrl = downloadUrl == null ? s : downloadUrl + s;
		}
	}
	
	public final void startElement(String uri, String name, String qName,
			Attributes attrs) {
		// Matches on the local name, which the namespace-aware parser fills.
		if (name.equals("download_url")) {
			expectingUrl = true;
			downloadUrl = null;
		}
	}

	public final void endElement(String uri, String name, String qName) {
		expectingUrl = false;
	}
}
