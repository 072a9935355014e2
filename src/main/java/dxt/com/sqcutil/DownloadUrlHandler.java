package dxt.com.sqcutil;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Extracts the text of the download_url element from a search response.
 * 
 */
final class DownloadUrlHandler extends DefaultHandler2 {

	/**
	 * Stays null until a download_url element with text has been seen.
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
	 * Takes only the first characters() chunk after the tag; a parser may split one text node into
	 * several calls, so a long url can be cut short.
	 */
	public final void characters(char ac[], int i, int j) {
		String s = new String(ac, i, j);
		if (expectingUrl) {
			downloadUrl = s;
			expectingUrl = false;
		}
	}
	
	public final void startElement(String uri, String name, String qName,
			Attributes attrs) {
		// Matches on the local name, which the namespace-aware parser fills.
		if (name.equals("download_url")) {
			expectingUrl = true;
		}
	}
}
