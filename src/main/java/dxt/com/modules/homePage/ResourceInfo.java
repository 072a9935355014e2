/*
 * Holds one resource record from the store listings; the ranking loaders fill lists of these and
 * the handlers set buttonText before the adapters show them. Implementing Serializable lets a
 * record be passed as a whole object.
 */
package dxt.com.modules.homePage;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Serializable resource record; toString leaves out the sort order, the download count, the button
 * text, the extra info and the CRC.
 */
public final class ResourceInfo implements Serializable {

	public String billingModel;
	public String fatherName;
	public String fid;
	public String fileDesc;
	public String fileName;
	public String filePackageName;
	public String filePath;
	public long fileSize;
	public String fileVersion;
	public String fileVersionCode;
	public int hotTag;
	public String iconUrl;
	public String logoUrl;
	public String name;
	public int newTag;
	public String previewSize;
	/**
	 * Null until set; toString prints it through Arrays.toString, which gives the text null in
	 * that case.
	 */
	public String[] previewUrl = null;
	public String price;
	public String subId;
	public int sortOrder;

	/**
	 * Starts as an empty string rather than null.
	 */
	public String extraInfo = "";

	public int downloadCount = 0;

	/**
	 * The ranking handlers set this to 打开 when the app is installed, otherwise to the download
	 * model's text for subId.
	 */
	public String buttonText; // 为了对应其在列表中的按钮的下载状态

	public String crc;

	@Override
	public final String toString() {
		return "ResourceInfo [billingModel=" + billingModel + ", fatherName="
				+ fatherName + ", fid=" + fid + ", fileDesc=" + fileDesc
				+ ", fileName=" + fileName + ", filePackageName="
				+ filePackageName + ", filePath=" + filePath + ", fileSize="
				+ fileSize + ", fileVersion=" + fileVersion
				+ ", fileVersionCode=" + fileVersionCode + ", hotTag=" + hotTag
				+ ", iconUrl=" + iconUrl + ", logoUrl=" + logoUrl + ", name="
				+ name + ", newTag=" + newTag + ", previewSize=" + previewSize
				+ ", previewUrl=" + Arrays.toString(previewUrl) + ", price="
				+ price + ", subId=" + subId + "]";
	}

}
