/*
 * Plain holder for one subject entry filled by SearchResModel.parseSubject; toString is what the
 * debug logs print.
 */
package dxt.com.modules.homePage;

public final class SubjectInfo {
	public String id;
	public String name;
	public int productCount;
	public String logoUrl;
	public String type;
	public String desc;
	@Override
	public String toString() {
		return "SubjectInfo [Id=" + this.id + ", name=" + this.name + ", type="
				+ this.type + ", productCount=" + this.productCount + ", logoUrl=" + this.logoUrl + ", desc="
				+ this.desc + "]";
	}
	
}
