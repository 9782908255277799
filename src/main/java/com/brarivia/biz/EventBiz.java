package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.event.Event;
import com.brarivia.model.event.EventCom;
import com.brarivia.model.event.Events;

import java.util.List;

/**
 * 事件相关的业务方法
 */
public class EventBiz {
	private EventCom eventCom;

	public EventBiz() {
		CsqManger manger = CsqManger.getInstance();
		eventCom = (EventCom) manger.get(CsqManger.Type.EVENTCOM);
	}
	
	
	/**
	 * 获取报事数据，第一页时存缓存
	 * @param userId
	 * @param communityId
	 * @param status
	 * @param currentPage
	 * @param PageSize
	 * @return
	 * @throws CsqException
	 */
	public Events getEventsByUserIdAndCommunityId(String userId, String communityId,int status,int currentPage,int PageSize)
			throws CsqException {
		// Only a response whose own current_page is 1 is cached, whatever currentPage was asked
		// for. A null response or a thrown CsqException caches nothing.
		Events events = eventCom
				.getEventsByUserIdAndCommunityId(userId, communityId, status,currentPage,PageSize);
		// Type 291 keeps report lists apart from property-order lists (292). Status is passed as
		// well, so each status keeps its own cached first page.
		if(events!=null&&events.getCurrent_page()==1)
			// 291: 报事单缓存类型
			eventCom.saveEvents2Cache(userId, communityId, events, 291,status);
		return events;
	}
	/**
	 * 从缓存里获取报事单列表
	 * @param user_id
	 * @param communityId
	 * @param status
	 * @return
	 */
	public List<Event> getEventsByUserIdAndCommunityIdFromCache(String user_id, String communityId,int status) {
		// Reads only what the first-page fetch saved under type 291, and declares no CsqException.
		return eventCom.getEventsByUserIdAndCommunityIdFromCache(user_id, communityId,status);
	}

	/**
	 * 
	 * @param userId
	 * @param Community_id
	 * @param Space_id
	 * @param mEvent
	 * @return
	 * @throws CsqException
	 */
	public boolean sendEvent2Server(String userId,String Community_id,String Space_id, Event mEvent)
			throws CsqException {
		return eventCom.sendEvent2Server(userId,Community_id,Space_id,mEvent);
	}
	
	/**
	 * 业主对已完成事单进行评价后关闭报事单
	 * @param userId
	 * @param eventId
	 * @param eventMark
	 * @param eventDes
	 * @param eventStar
	 * @return
	 * @throws CsqException
	 */
	public boolean finishAndEvaluateEvent(String userId,String eventId,List<String> eventMark,String eventDes,int eventStar)
			throws CsqException {
		// eventMark is a list here, but a single string in cancelEvent.
		return eventCom.finishAndEvaluateEvent(userId,eventId,eventMark,eventDes,eventStar);
	}
	

	
	
	/**
	 * 业主对物管的评价
	 * @param userId
	 * @param eventId
	 * @param eventMark
	 * @param eventDes
	 * @param eventStar
	 * @return
	 * @throws CsqException
	 */
	public boolean evaluateOwner(String userId,String eventId,List<String> eventMark,String eventDes,int eventStar) 
			throws CsqException {
		return eventCom.evaluateOwner(userId,eventId,eventMark,eventDes,eventStar);
	}
	
	/**
	 * 取消单据
	 * @param userId
	 * @param eventId
	 * @param eventMark
	 * @param eventDes
	 * @return
	 * @throws CsqException
	 */
	public boolean cancelEvent(String userId,String eventId,String eventMark,String eventDes) 
			throws CsqException {
		return eventCom.cancelEvent(userId,eventId,eventMark,eventDes);
	}
	
	/**
	 * 物管对自己发起的事单进行确认
	 * @param userId
	 * @param eventId
	 * @return
	 * @throws CsqException
	 */
	public boolean confirmEvent(String userId,String eventId) 
			throws CsqException {
		return eventCom.confirmEvent(userId,eventId);
	}
	

	/**
	 * 获取物业订单数据，第一页时存缓存
	 * @param userId
	 * @param communityId
	 * @param status
	 * @param lat
	 * @param lng
	 * @param currentPage
	 * @param PageSize
	 * @return
	 * @throws CsqException
	 */
	public Events getOrdersByUserIdAndCommunityId(String userId, String communityId,int status,double lat,double lng,int currentPage,int PageSize)
			throws CsqException {
		// Uses the same caching rule as reports, but under type 292. lat and lng go only to the
		// server query, not to the cache.
		Events events = eventCom
				.getOrdersByUserIdAndCommunityId(userId, communityId, status,lat,lng,currentPage,PageSize);
		if(events!=null&&events.getCurrent_page()==1)
			// 292: 物业订单缓存类型
			eventCom.saveEvents2Cache(userId, communityId, events, 292,status);
		return events;
	}
	/**
	 * 从缓存里获取物业订单列表
	 * @param user_id
	 * @param communityId
	 * @param status
	 * @return
	 */
	public List<Event> getOrdersByUserIdAndCommunityIdFromCache(String user_id, String communityId,int status) {
		return eventCom.getOrdersByUserIdAndCommunityIdFromCache(user_id, communityId,status);
	}
}
