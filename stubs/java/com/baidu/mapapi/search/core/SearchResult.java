// Stand-in for the Baidu Map SDK's SearchResult: the base of the search answers, with their error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
