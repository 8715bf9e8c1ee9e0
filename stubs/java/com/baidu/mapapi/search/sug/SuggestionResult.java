// Stand-in for the Baidu Map SDK's SuggestionResult: named by the app's listener only; never produced here.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {

	private SuggestionResult() {
	}
}
