/*
 * One page of events: Event_List holds the items, while Page_count and Current_page give the
 * paging position. Both ints default to 0 until set, so an unfilled Events reads as page 0 of 0.
 */
package com.brarivia.model.event;

import java.util.List;

public class Events {
	private List<Event> Event_List;
	private int Page_count;
	private int Current_page;
	
	
	public List<Event> getEvent_List() {
		return Event_List;
	}
	public void setEvent_List(List<Event> event_List) {
		Event_List = event_List;
	}
	public int getPage_count() {
		return Page_count;
	}
	public void setPage_count(int page_count) {
		Page_count = page_count;
	}
	public int getCurrent_page() {
		return Current_page;
	}
	public void setCurrent_page(int current_page) {
		Current_page = current_page;
	}
	
	
}
