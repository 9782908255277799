/*
 * Shows a swipeable series of guide images whose drawable names come from the comma-separated
 * "SPLASHSCREEN" property. onCreate inflates the layout, then initViews turns the names into
 * resource ids and hands them to the pager adapter. onPageSelected passes a page index to
 * setCurrentDot, which only records it, and the action bar is hidden.
 */
package com.brarivia.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.adapter.GuideViewPagerAdapter;
import com.brarivia.owner.base.BaseActivity;
import com.brarivia.util.PropertiesUtils;
import com.brarivia.util.ResourceUtil;
import com.guomao.cwtc.R;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	private ViewPager vp;
	 private GuideViewPagerAdapter vpAdapter;

	    /**
	     * Holds one drawable resource id per property name, in the property's order, so pager page
	     * i shows views[i].
	     */
	    private  int[] views;
	    private ImageView[] dots ;
	    private int currentIndex;
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.guide_activity);
	        initViews();

	    }

		
		 /**
		  * The ids must be filled before the adapter is built, because the adapter receives the
		  * array. For example, "a,b,c" gives three ids and three pages, and a value without commas
		  * gives one page. A null property value would throw NullPointerException at split.
		  */
		 private void initViews() {
			 String keys=PropertiesUtils.getValue(getApplicationContext(), "SPLASHSCREEN");
			 String[] keyItems=keys.split(",");
			 views=new int[keyItems.length];
			 for(int i=0;i<keyItems.length;i++){
				 views[i]=ResourceUtil.getDrawableId(getApplicationContext(), keyItems[i]);
			 }
	        vpAdapter = new GuideViewPagerAdapter(views,this);
	        vp = (ViewPager) findViewById(R.id.activity_welcome_viewpager);
	        vp.setAdapter(vpAdapter);
	    }
		 
		    /**
		     * Ignores indices outside 0..views.length-1 and repeats of the current index. With
		     * three pages, -1, 3 or the current index leave currentIndex unchanged.
		     */
		    private void setCurrentDot(int positon){
		        if (positon < 0 || positon > views.length - 1 || currentIndex == positon) {
		            return;
		        }

		        currentIndex = positon;

		    }
		 
		@Override
		public void onPageScrollStateChanged(int arg0) {
			

		}

		@Override
		public void onPageScrolled(int positon, float arg1, int arg2) {
			

		}

		@Override
		public void onPageSelected(int positon) {
			setCurrentDot(positon); 
           
		}

		@Override
		public void initTiltle(TextView back, TextView edit, TextView info) {
			

		}

		@Override
		protected void initActionBar() {
			  getSupportActionBar().hide();
		}

}
