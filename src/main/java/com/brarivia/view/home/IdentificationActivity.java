/*
 * Shows a three-column grid of shops under the title "Air Taxi", fetched through FoodBiz with a
 * "Shop_url" string taken from the launching Intent. onCreate resolves FoodBiz, binds views and
 * reads the extra, then starts a CsqRunnable tagged GET_EXPRESS_GRID. doInBackground passes
 * Shop_url where FoodPreActivity passes "food", and handleResult installs the adapter and a click
 * listener. Each tap routes on the shop's shop_out value, either to GoodFoodActivity in the app or
 * to WebViewActivity with the shop's own URL.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarivia.adapter.food.FoodPreGridAdapter;
import com.brarivia.biz.FoodBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.foodpre.PreFood;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.view.WebViewActivity;
import com.brarivia.view.food.GoodFoodActivity;
import com.brarivia.widget.FullHeightGridView;
import com.guomao.cwtc.R;

import java.util.List;

public class IdentificationActivity extends BaseThreadActivity implements View.OnClickListener{

    private FoodBiz fBiz;
    private TextView express_tv;
    private FullHeightGridView express_gv;
    /**
     * Stays null unless the launching Intent carries a "Shop_url" extra, and then doInBackground
     * returns null and the grid stays empty.
     */
    private String Shop_url;

    private static final int GET_EXPRESS_GRID=257;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_espress);
        fBiz=(FoodBiz) CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
        initView();
        initListener();
        initData();
    }

    @Override
    public void initTiltle(TextView leftTv, TextView titleTv, TextView rightTv) {
        super.initTiltle(leftTv, titleTv, rightTv);
        // Sets the same text in the title bar that initView puts in express_tv.
        titleTv.setText("Air Taxi");
    }

    private void initView() {
        express_tv=(TextView) findViewById(R.id.express_tv);
        express_tv.setText("Air Taxi");
        express_gv=(FullHeightGridView) findViewById(R.id.express_gv);
        // Three columns are forced in code here.
        express_gv.setNumColumns(3);

    }

    private void initListener() {

    }

    private void initData() {
        Intent intent=getIntent();
        // Read before the runnable starts below, so doInBackground sees the value from the Intent.
        if(intent.hasExtra("Shop_url"))
            Shop_url=intent.getStringExtra("Shop_url");

        new CsqRunnable(GET_EXPRESS_GRID).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Object doInBackground(int operate, Object... objs) throws CsqException {
        switch (operate){
            case GET_EXPRESS_GRID:
                // Without a Shop_url no request is made; null flows to handleResult, which skips
                // it.
                if(Shop_url!=null)
                    return fBiz.getFoodPreInfo(Shop_url, userBiz.getCurrentCommunityId(), userBiz.getCurrentUserId());
                else
                    return null;
            default:
                return null;
        }
    }

    @Override
    protected boolean handleResult(boolean isSuccess, int operate, Object result) {
        if(isSuccess){
            switch (operate){
                case GET_EXPRESS_GRID:
                    // Final so the item listener can look up the tapped shop; positions match list
                    // indices because the adapter wraps this list.
                    final List<PreFood> list=(List<PreFood>) result;
                    if(list!=null){
                        FoodPreGridAdapter foodAdapter=new FoodPreGridAdapter(this, list);
                        express_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int position, long arg3) {
                                PreFood preFood=list.get(position);
                                // "no" means the shop is handled in-app; otherwise open its web page
                                if("no".equals(preFood.getShop_out())){
                                    Intent intent=new Intent(IdentificationActivity.this,GoodFoodActivity.class);
                                    intent.putExtra("title", list.get(position).getShop_name());
                                    intent.putExtra("shop_id", list.get(position).getShop_id());
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                                    intent.putExtra("URL", preFood.getShop_url());
                                    intent.putExtra("TITLE",preFood.getShop_name());
                                    startActivity(intent);
                                }
                            }
                        });
                        // Set after the listener so the grid is clickable as soon as items appear.
                        express_gv.setAdapter(foodAdapter);
                    }
                    break;

                default:
                    break;
            }
        }
        return false;
    }

}
