/*
 * Requests one page of a shop's product list and maps the reply onto a single ProductInfo.
 * getProductInfo copies the shop, page, order and category fields from the ProductEvent into the
 * JSON "P" parameter. It posts them with the "Get_Product_List" action and passes the extracted
 * result to json2Object.
 */
package com.brarivia.communcation.food;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.productlist.ProductCom;
import com.brarivia.model.productlist.ProductEvent;
import com.brarivia.model.productlist.ProductInfo;
import com.brarivia.util.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductComImpl extends AbstractCom implements ProductCom
,
JSON2Object<ProductInfo>{

    @Override
    public ProductInfo getProductInfo(ProductEvent event)
            throws CsqException {
        List<NameValuePair> name = new ArrayList<NameValuePair>();
        name.add(new BasicNameValuePair("A", "Get_Product_List"));
        JSONObject obj=new JSONObject();
        try {
            // event must not be null. If any put throws, the rest of the try block is skipped, so
            // later keys stay unset and the request still goes out.
            obj.put("Shop_id", event.getShop_id());
            obj.put("Page", event.getPage());
            obj.put("Order_type", event.getOrder_type());
            obj.put("Order_by", event.getOrder_by());
            obj.put("Cat_id", event.getCat_id());
        } catch (JSONException e) {
            L.printStackTrace(e);
        }

        name.add(new BasicNameValuePair("P", obj.toString()));
        String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

        return json2Object(GetResultFromJsonRespons(resp));
    }

    @Override
    public ProductInfo json2Object(String jsonObject) throws CsqException {
        // The result is read as one object through the class literal, so no TypeToken is needed,
        // unlike the list-returning services.
        ProductInfo item= gson.fromJson(jsonObject, ProductInfo.class);

        return item;
    }

}
