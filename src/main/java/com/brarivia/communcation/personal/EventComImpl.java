/*
 * Sends the user's event and order actions to the server endpoint and turns its replies into
 * Events objects. Each request is a form post of two pairs: "A" names the server action and "P"
 * carries the parameters as a JSON string. Replies pass through the inherited
 * GetResultFromJsonRespons, and json2Object then parses any paged list. Fetched lists can be
 * stored with saveEvents2Cache and read back by the FromCache methods. Those methods share
 * getEventDataFromCache and the EVENT_LIST cache type, and are told apart by the type and status
 * keys.
 */
package com.brarivia.communcation.personal;

import com.brarivia.cache.TempCache;
import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.event.Event;
import com.brarivia.model.event.EventCom;
import com.brarivia.model.event.Events;
import com.brarivia.util.L;
import com.brarivia.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能实现类
 */

public class EventComImpl extends AbstractCom implements EventCom, JSON2Object<Events> {



    @Override
    public boolean cancelEvent(String userId, String orderId, String reasonId, String reasonDis) throws CsqException {


        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // A JSONException while filling P is only logged, so the request still goes out with
        // whatever fields were already set.
        list.add(new BasicNameValuePair("A", "Cancel_Order"));
        JSONObject obj =new JSONObject();
        try {
            obj.put("User_id", userId);
            obj.put("Order_id", orderId);
            obj.put("Reason_id", reasonId);
            obj.put("Reason_dis", reasonDis);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }
        list.add((new BasicNameValuePair("P", obj.toString())));


        String res = webClient.doPost("http://api.server.example/app/index/", list);
        // The unwrapped data is not used. True is returned whenever doPost and
        // GetResultFromJsonRespons complete without throwing, so callers learn of a failure only
        // through CsqException.
        GetResultFromJsonRespons(res);
        return true;

    }

    @Override
    public boolean confirmEvent(String userId, String orderId) throws CsqException {


        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Same request shape as cancelEvent, but it carries only the user and order ids, under the
        // Order_Reize action.
        list.add(new BasicNameValuePair("A", "Order_Reize"));
        JSONObject obj =new JSONObject();
        try {
            obj.put("User_id", userId);
            obj.put("Order_id", orderId);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }
        list.add((new BasicNameValuePair("P", obj.toString())));


        String res = webClient.doPost("http://api.server.example/app/index/", list);
        GetResultFromJsonRespons(res);
        return true;

    }

    @Override
    public boolean sendEvent2Server(String userId, String communityId,
                                    String spaceId, Event event) throws CsqException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("A", "Event_Sub"));
        JSONObject obj =new JSONObject();
        try {
            obj.put("User_id", userId);
            obj.put("Community_id", communityId);
            obj.put("Space_id", spaceId);
            obj.put("Type_id", event.getType_id());
            obj.put("Desc", event.getDesc());
            obj.put("Start_time", event.getStart_time());
            obj.put("End_time", event.getEnd_time());
        } catch (JSONException e) {
            L.printStackTrace(e);
        }
        list.add((new BasicNameValuePair("P", obj.toString())));
        // The three-argument doPost also receives the event_pic string, converted by
        // StringUtil.convertString2List into a list of strings, alongside the form pairs.
        String res = webClient.doPost("http://api.server.example/app/index/", list,StringUtil.convertString2List(event.getEvent_pic()));
        GetResultFromJsonRespons(res);
        return true;
    }

    @Override
    public Events json2Object(String jsonObject) throws CsqException {
        // When StringUtil.isNull accepts the input, null is returned instead of an empty Events,
        // so callers of the list fetches must check for null.
        if(StringUtil.isNull(jsonObject))
            return null;
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonObject);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }
        // A parse failure is logged and leaves obj null, which is then raised as CsqException(35);
        // blank input has already returned before this point.
        if(obj == null){
            throw new CsqException(35);
        }
        Events events = new Events();
        // opt returns null when Event_List is absent, and String.valueOf turns that into the text
        // "null", which Gson reads as a null list. Current_page and Page_count default to 0 when
        // missing.
        List<Event> eventList = gson.fromJson(String.valueOf(obj.opt("Event_List")), new TypeToken<List<Event>>() {
        }.getType());
        events.setEvent_List(eventList);
        events.setCurrent_page(obj.optInt("Current_page"));
        events.setPage_count(obj.optInt("Page_count"));

        return events;
    }


    @Override
    public Events getEventsByUserIdAndCommunityId(String userId,
                                                  String communityId,int status, int currentPage, int PageSize)
            throws CsqException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("A", "My_Event_List"));
        JSONObject obj =new JSONObject();
        JSONArray arr = null;
        // Community_id is sent as a JSON array built from the list that convertString2List
        // returns. For a blank id arr stays null, and org.json's put with a null value removes the
        // key, so Community_id is then left out of P.
        if(!StringUtil.isNull(communityId)){
            arr = new JSONArray(StringUtil.convertString2List(communityId));
        }
        try {
            obj.put("Community_id", arr);
            obj.put("User_id", userId);
            obj.put("Page", currentPage);
            obj.put("Page_size", PageSize);
            obj.put("Status", status);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }
        list.add((new BasicNameValuePair("P", obj.toString())));
        String jsonRespons = webClient.doPost("http://api.server.example/app/index/", list);
        // The reply is first reduced by GetResultFromJsonRespons and then parsed into a paged
        // Events by json2Object.
        jsonRespons = GetResultFromJsonRespons(jsonRespons);
        return json2Object(jsonRespons);
    }


    @Override
    public Events getOrdersByUserIdAndCommunityId(String userId,
                                                  String communityId, int status, double lat, double lng,int currentPage, int PageSize)
            throws CsqException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("A", "Get_Order_List"));
        JSONObject obj =new JSONObject();
        // Same Community_id handling as the event list; this request adds Lat and Lng and uses the
        // Get_Order_List action.
        JSONArray arr = null;
        if(!StringUtil.isNull(communityId)){
            arr = new JSONArray(StringUtil.convertString2List(communityId));
        }
        try {
            obj.put("Community_id", arr);
            obj.put("User_id", userId);
            obj.put("Page", currentPage);
            obj.put("Page_size", PageSize);
            obj.put("Status", status);
            obj.put("Lat", lat);
            obj.put("Lng", lng);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }
        list.add((new BasicNameValuePair("P", obj.toString())));
        String jsonRespons = webClient.doPost("http://api.server.example/app/index/", list);
        jsonRespons = GetResultFromJsonRespons(jsonRespons);
        return json2Object(jsonRespons);
    }

    @Override
    public List<Event> getEventsByUserIdAndCommunityIdFromCache(String userId,
                                                                String communityId, int status) {
        // 291 and 292 are the cacheType values that keep the event list and the order list apart
        // under the same EVENT_LIST cache type. saveEvents2Cache must be given the same value as
        // its type argument for a read here to find the data.
        return getEventDataFromCache(userId, communityId, 291, status);
    }


    @Override
    public List<Event> getOrdersByUserIdAndCommunityIdFromCache(String userId,
                                                                String communityId, int status) {
        return getEventDataFromCache(userId, communityId, 292, status);
    }

    @Override
    public void saveEvents2Cache(String userId,
                                 String communityId, Events events, int type, int status) {

        // A null events is ignored, and a null list is stored as an empty string. Any exception
        // from the cache write is printed and never reaches the caller.
        if(events != null){
            List<Event> eventList = events.getEvent_List();
            String data;
            if(eventList == null){
                data = "";
            }else{
                data = gson.toJson(eventList);
            }
            try {
                saveData2Cach(userId, communityId, TempCache.CacheType.EVENT_LIST, data, type, status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean finishAndEvaluateEvent(String userId, String orderId, List<String> reasonId, String evaluateDesc, int evaluateRank) throws CsqException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("A","Order_Finish"));
        JSONObject obj =new JSONObject();
        try {
            obj.put("User_id",userId);
            obj.put("Order_id",orderId);
            // Reason_id goes out as a JSON array of reason ids, whereas cancelEvent sends a single
            // reason string.
            obj.put("Reason_id",new JSONArray(reasonId));
            obj.put("Evaluate_desc", evaluateDesc);
            obj.put("Evaluate_rank", evaluateRank);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }
        list.add(new BasicNameValuePair("P",obj.toString()));

        String res = webClient.doPost("http://api.server.example/app/index/",list);
        GetResultFromJsonRespons(res);

        return true;
    }

    /**
     * @param cacheType 列表类型(事件列表 订单列表)
     */
    protected List<Event> getEventDataFromCache(String userId, String communityId, int cacheType, int status) {
        // Reads the stored JSON text for these keys, and Gson turns it back into a list. An empty
        // string saved for a null list comes back as null.
        String data = getDataFromCach(userId, communityId, TempCache.CacheType.EVENT_LIST, cacheType, status);
        return gson.fromJson(data, new TypeToken<List<Event>>() {
        }.getType());
    }

    @Override
    public boolean evaluateOwner(String userId, String order_id,
                                 List<String> reason_id, String evaluate_desc, int evaluate_rank)
            throws CsqException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("A","Evaluate_Owner"));
        JSONObject obj =new JSONObject();
        try {
            obj.put("User_id",userId);
            // Same payload as finishAndEvaluateEvent under the Evaluate_Owner action; here any
            // exception while filling P is dropped without logging.
            obj.put("Reason_id",new JSONArray(reason_id));
            obj.put("Order_id",order_id);
            obj.put("Evaluate_desc", evaluate_desc);
            obj.put("Evaluate_rank", evaluate_rank);
        } catch (Exception L) {

        }
        list.add(new BasicNameValuePair("P",obj.toString()));

        String res = webClient.doPost("http://api.server.example/app/index/",list);
        GetResultFromJsonRespons(res);

        return true;
    }
}
