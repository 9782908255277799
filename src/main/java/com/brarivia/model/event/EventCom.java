/*
 * Submits events, pages through a user's events or orders, and moves an order through cancel,
 * confirm, finish and evaluate. Network-style calls throw CsqException, while the two cache reads
 * and saveEvents2Cache declare none and work with plain lists or an Events page.
 */
package com.brarivia.model.event;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface EventCom {
	boolean sendEvent2Server(String userId, String communityId, String addr, Event event) throws CsqException;
		
	/**
	 * Page size and page number select the slice; the returned Events carries Page_count and
	 * Current_page for further paging.
	 */
	Events getEventsByUserIdAndCommunityId(String userId, String communityId, int status, int pageSize, int page) throws CsqException;
	
	/**
	 * Longitude and latitude are passed as doubles along with a type code.
	 */
	Events getOrdersByUserIdAndCommunityId(String userId, String communityId, int type, double longitude, double latitude, int pageSize, int page) throws CsqException;
	
	boolean cancelEvent(String userId, String orderId, String reason, String communityId) throws CsqException;
	
	boolean confirmEvent(String userId, String orderId) throws CsqException;
	
	boolean evaluateOwner(String userId, String orderId, List<String> pics, String content, int score) throws CsqException;

	List<Event> getEventsByUserIdAndCommunityIdFromCache(String userId, String communityId, int status);

	List<Event> getOrdersByUserIdAndCommunityIdFromCache(String userId, String communityId, int status);

	boolean finishAndEvaluateEvent(String userId, String orderId, List<String> pics, String content, int score) throws CsqException;

	/**
	 * Takes the Events page together with its status and page number.
	 */
	void saveEvents2Cache(String uid, String communityId, Events events, int status, int page);
}
