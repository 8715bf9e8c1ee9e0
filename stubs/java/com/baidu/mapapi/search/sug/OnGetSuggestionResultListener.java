// Stand-in for the Baidu Map SDK's OnGetSuggestionResultListener (implemented by the app; no suggestion search is made).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
