/*
 * Holds one category record as public fields; childCount is a string that ApplicationHandler
 * parses, and toString lists every field on one line.
 */
package dxt.com.modules.homePage;

public final class CatalogInfo
{
  public String iconUrl;
  public String name;
  public String id;
  public boolean hasChild;
  public String fatherName;
  public String fatherId;
  public String childCount;
  public String desc;

  @Override
  public final String toString()
  {
    return "CatalogInfo [fatherId=" + fatherId + ", fatherName=" + fatherName + ", hasChild=" + hasChild + ", childCount=" + childCount + ", id=" + id + ", name=" + name + ", desc=" + desc + ", iconUrl=" + iconUrl + "]";
  }
}
