/*
 * Loads the list of pre-registration food shops for the current community and user and shows it in
 * a grid, where tapping a cell opens GoodFoodActivity for that shop. onCreate first resolves
 * FoodBiz from CsqManger and binds the views. It then starts a CsqRunnable tagged GET_FOOD_GV, the
 * code that both doInBackground and handleResult switch on. So fBiz and food_gv are already set
 * when the fetch and its result handling use them.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.brarivia.adapter.food.FoodPreGridAdapter;
import com.brarivia.biz.FoodBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.foodpre.PreFood;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.view.food.GoodFoodActivity;
import com.brarivia.widget.FullHeightGridView;
import com.dms.calendar.CalendarDay;
import com.dms.calendar.MaterialCalendarView;
import com.dms.calendar.OnMonthChangedListener;
import com.guomao.cwtc.R;

import java.util.List;

/**
 * 美食预登记
 *
 */
public class FoodPreActivity extends BaseThreadActivity implements DatePicker.OnDateChangedListener,OnMonthChangedListener{

    private FoodBiz fBiz;
    private MaterialCalendarView calendarView;
    private FullHeightGridView food_gv;

    private static final int GET_FOOD_GV=1793;

    @Override
    protected Object doInBackground(int operate, Object... objs) throws CsqException {
        switch (operate){
            case GET_FOOD_GV:
                // The first argument is the fixed string "food"; the community and user ids come
                // from the inherited userBiz, so the list depends on who is signed in.
                return fBiz.getFoodPreInfo("food", userBiz.getCurrentCommunityId(), userBiz.getCurrentUserId());
            default:
                return null;
        }
    }

    @Override
    protected boolean handleResult(boolean isSuccess, int operate, Object result) {
        if(isSuccess){
            switch (operate){
                case GET_FOOD_GV:
                    // Unchecked cast of whatever doInBackground returned; the list is final so the
                    // click listener below can index into it.
                    final List<PreFood> list=(List<PreFood>) result;
                    // A null result leaves the grid without an adapter or listener, so it shows
                    // nothing.
                    if(list!=null){
                        FoodPreGridAdapter foodAdapter=new FoodPreGridAdapter(this, list);
                        food_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int position, long arg3) {
                                Intent intent=new Intent(FoodPreActivity.this,GoodFoodActivity.class);
                                // The adapter is built on this same list, so a grid position maps
                                // straight to a list index, e.g. position 2 opens the third shop.
                                intent.putExtra("title", list.get(position).getShop_name());
                                intent.putExtra("shop_id", list.get(position).getShop_id());
                                startActivity(intent);

                            }
                        });
                        food_gv.setAdapter(foodAdapter);
                    }
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodpre);
        fBiz=(FoodBiz) CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
        initView();

        // Started after initView so food_gv is non-null by the time handleResult fills it.
        new CsqRunnable(GET_FOOD_GV).start();
    }

    private void initView() {
        calendarView=(MaterialCalendarView) findViewById(R.id.calendarView);

        food_gv=(FullHeightGridView) findViewById(R.id.food_gv);

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }

}
