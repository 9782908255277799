/*
 * Fetches recommended goods for a community with the "Hp_Recommended_Goods" action. json2Object
 * converts one GoodsInfo. getHomeGoodsInfo hands this instance to the inherited getListFromData
 * along with the key "Goods_list" to build the returned list.
 */
package com.brarivia.communcation.home;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.homepage.GoodsInfo;
import com.brarivia.model.homepage.HomeGoodsCom;
import com.brarivia.util.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 首页推荐商品com的实现
 */
public class HomeGoodsComImpl extends AbstractCom implements HomeGoodsCom,JSON2Object<GoodsInfo>{

    @Override
    public GoodsInfo json2Object(String jsonObject) throws CsqException {
        return gson.fromJson(jsonObject, GoodsInfo.class);
    }

    @Override
    public List<GoodsInfo> getHomeGoodsInfo(String communtityId) throws CsqException{
        List<NameValuePair> name = new ArrayList<NameValuePair>();
        name.add(new BasicNameValuePair("A", "Hp_Recommended_Goods"));
        JSONObject obj=new JSONObject();
        try {
            // Only the community id is sent. A JSONException is logged, and the request still goes
            // out with an empty parameter object.
            obj.put("Community_id", communtityId);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }

        name.add(new BasicNameValuePair("P", obj.toString()));
        String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

        // Renaming the "Goods_list" key here changes where the list is looked up in the result.
        return getListFromData(GetResultFromJsonRespons(resp),this,"Goods_list");
    }
}
