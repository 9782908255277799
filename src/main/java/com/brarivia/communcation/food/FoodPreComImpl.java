/*
 * Loads the shop list for a community, shop type and user from the app API and turns the result
 * into PreFood objects. getFoodPreInfo packs the three arguments into the JSON "P" parameter next
 * to the "Get_Shop_List" action and posts the form. The extracted result goes to json2Object,
 * which parses it as one JSON array.
 */
package com.brarivia.communcation.food;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.foodpre.PreFood;
import com.brarivia.model.homepage.FoodPreCom;
import com.brarivia.util.L;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodPreComImpl extends AbstractCom implements FoodPreCom
,
JSON2Object<List<PreFood>>{
    @Override
    public List<PreFood> getFoodPreInfo(String shoptype,String communityid,String user_id) throws CsqException {
        List<NameValuePair> name = new ArrayList<NameValuePair>();
        name.add(new BasicNameValuePair("A", "Get_Shop_List"));
        JSONObject obj=new JSONObject();
        try {
            obj.put("Community_id", communityid);
            // The argument order differs from the key order: shoptype is the first parameter, but
            // it is stored second, under Shop_type.
            obj.put("Shop_type", shoptype);
            obj.put("User_id", user_id);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }

        name.add(new BasicNameValuePair("P", obj.toString()));
        String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

        return json2Object(GetResultFromJsonRespons(resp));
    }

    @Override
    public List<PreFood> json2Object(String jsonObject) throws CsqException {
        Type type = new TypeToken<List<PreFood>>() {}.getType();

        // Gson returns null for empty input, so callers can get null instead of an empty list.
        List<PreFood> itemList= gson.fromJson(jsonObject, type);

        return itemList;
    }
}
