/*
 * Adds nothing to FoodPreGridAdapter, so the store list is bound exactly as that adapter binds its
 * items.
 */
package com.brarivia.adapter.food;

import android.content.Context;

import com.brarivia.model.foodpre.PreFood;

import java.util.List;

/**
 * 店铺列表适配器，与特色美食格子相同：店铺图片和名称
 */
public class StoreFoodAdapter extends FoodPreGridAdapter {

	public StoreFoodAdapter(Context context, List<PreFood> list) {
		super(context, list);
	}
}
