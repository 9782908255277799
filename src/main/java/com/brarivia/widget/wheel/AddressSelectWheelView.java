package com.brarivia.widget.wheel;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brarivia.model.space.Space;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of space names for choosing an address.
 */
public class AddressSelectWheelView {

	private final Context context;
	private List<? extends Space> spaces;
	private WheelView wheel;

	public AddressSelectWheelView(Context context) {
		this.context = context;
	}

	public View initView(List<? extends Space> spaces) {
		this.spaces = spaces;
		List<String> names = new ArrayList<String>();
		if (spaces != null) {
			for (Space space : spaces) {
				names.add(space.getSpace_name());
			}
		}
		wheel = new WheelView(context);
		wheel.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		return wheel;
	}

	/** The chosen space, or null when there is none to choose. */
	public Space getSelectedSpace() {
		if (spaces == null || spaces.isEmpty()) {
			return null;
		}
		return spaces.get(wheel.getSelectedItemPosition());
	}
}
