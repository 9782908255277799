/*
 * Base view for a map bubble tied to one POI. A subclass supplies its content through one of the
 * setContentView overloads, and getViewById then searches that content.
 */
package com.jalbemex.core.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalbemex.common.model.POI;

/**
 * 地图上，气泡、poi 展示
 */
public abstract class AirView extends FrameLayout {

    protected Context context;
    private View contentView;
    protected POI poi;

    protected AirView(Context context, POI poi) {
        super(context);
        this.context = context;
        this.poi = poi;
    }

    /**
     * 设置布局文件
     *
     * @param layoutResID {@link LayoutRes}
     */
    protected void setContentView(@LayoutRes int layoutResID) {
        // With attachToRoot true, inflate returns this view itself, so contentView is the AirView
        // and the wrap-content params apply to it.
        contentView = LayoutInflater.from(context).inflate(layoutResID, this, true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);
    }

    /**
     * 设置布局
     *
     * @param view view
     */
    protected void setContentView(View view) {
        // The view is stored and added as a child.
        contentView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);
        // addView throws if the view already has a parent.
        addView(contentView);
    }

    /**
     * Requires that setContentView was called first, because contentView starts out null.
     */
    public View getViewById(int id) {
        return contentView.findViewById(id);
    }

    public POI getPoi() {
        return poi;
    }


}
