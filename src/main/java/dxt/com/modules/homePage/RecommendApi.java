package dxt.com.modules.homePage;

import java.util.ArrayList;
import java.util.List;

final class RecommendApi {

	/** The page's apps; null when the server answers with a status other than "ok". */
	static List<ResourceInfo> fetchResourceList(String url) {
		List<ResourceInfo> list = new ArrayList<ResourceInfo>();
		// Any negative count from fillProductList means failure, and the partly filled list is
		// discarded.
		return SearchResModel.fillProductList(url, list) < 0 ? null : list;
	}
}
