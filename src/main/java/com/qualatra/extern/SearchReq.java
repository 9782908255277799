/*
 * Holds a search request's keyword, store code and paging values, all as Gson-exposed strings.
 */
package com.qualatra.extern;

import com.google.gson.annotations.Expose;

public class SearchReq {
	@Expose
	public String keyword;
	@Expose
	public String storeCode;
	@Expose
	public String pageNo;
	@Expose
	public String onePageCount;
}
