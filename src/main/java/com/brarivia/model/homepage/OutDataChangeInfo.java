/*
 * Groups merchant entries under a name with a separate count, all set by the caller.
 */
package com.brarivia.model.homepage;

import java.util.List;

/**
 * 周边商户分组（界面用）
 */
public class OutDataChangeInfo {

	private String name;
	private List<OutItemData> list;
	/**
	 * Not derived from list; it can differ from list.size() unless the caller keeps both in step.
	 */
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<OutItemData> getList() {
		return list;
	}

	public void setList(List<OutItemData> list) {
		this.list = list;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
