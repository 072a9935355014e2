package dxt.com.model;

/** One row of the install list: name, package and signature CRC of an installed app. */
public class SoftItem {

	private String name;
	private String packageName;
	/**
	 * Kept as the string from the install list. Nothing parses or checks it here.
	 */
	private String signature;

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	/** The install list's third field, the signature CRC. */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}
}
