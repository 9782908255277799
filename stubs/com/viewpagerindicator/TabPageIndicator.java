// Stand-in for the tab indicator library com.viewpagerindicator (the served 2.4.1 is bound to a
// ViewPager and lacks setTabText and onTabReselected(String)): a scrolling row of one tab per
// category; a tap selects the tab and reports its category id.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TabPageIndicator extends HorizontalScrollView {

    public interface OnTabReselectedListener {
        void onTabReselected(String category_id);
    }

    private final LinearLayout tabs;
    private OnTabReselectedListener listener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.listener = listener;
    }

    public void setTabText(List<Cat> cats) {
        tabs.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (final Cat cat : cats) {
            final TextView tab = new TextView(getContext());
            tab.setText(cat.getCat_name());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(tab);
                    // Fires on every tap here and passes the category id. ViewPagerIndicator
                    // instead reports the tab position, and only when the tab that was already
                    // selected is tapped again.
                    if (listener != null) {
                        listener.onTabReselected(cat.getCat_id());
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (tabs.getChildCount() > 0) {
            select(tabs.getChildAt(0));
        }
    }

    private void select(View selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(tab == selected);
            ((TextView) tab).setTextColor(tab == selected ? 0xFF2DB36B : 0xFF333333);
        }
    }
}
