/*
 * Holds one home-page grid cell as four strings with getters only, so nothing in this class
 * changes an entry once filled.
 */
package com.brarivia.model.homepage;

/**
 * 首页服务格子（Get_Index）：Out_link 为 "2" 时按 Url 打开本地页面，否则在网页中打开 Url；Pic 为图标
 */
public class GridInfo {

	private String Name;
	private String Out_link;
	private String Url;
	private String Pic;

	public String getName() {
		return Name;
	}

	public String getOut_link() {
		return Out_link;
	}

	public String getUrl() {
		return Url;
	}

	public String getPic() {
		return Pic;
	}

}
