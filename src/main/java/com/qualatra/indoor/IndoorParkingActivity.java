/*
 * Lets the user choose how a parking spot is recorded and returns the choice to the caller. The
 * location and map buttons set result code 5 with a "type" extra and close. The text button opens
 * a dialog, and a non-empty entry there returns type 3 plus "info". Back closes without a result,
 * and the remaining three buttons show a toast and keep the screen open.
 */
package com.qualatra.indoor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualatra.common.CommonUtil;
import com.qualatra.navmall.R;

public class IndoorParkingActivity extends Activity implements View.OnClickListener{

	/**
	 * These values travel in the "type" extra of the result intent.
	 */
	public static final int PARKING_TYPE_LOCATION = 1;
	public static final int PARKING_TYPE_MAP = 2;
	public static final int PARKING_TYPE_TEXT = 3;
	public static final int PARKING_TYPE_SOUND = 4;
	public static final int PARKING_TYPE_CODE = 5;
	public static final int PARKING_TYPE_SYSTEM = 6;
	
	private ImageView iv_back;
	private View bt_location;
	private View bt_map;
	private View bt_text;
	private View bt_sound;
	private View bt_code;
	private View bt_system;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking);
		bt_location     = (View) findViewById(R.id.bt_location);
		bt_map     = (View) findViewById(R.id.bt_map);
		bt_text     = (View) findViewById(R.id.bt_text);
		bt_sound     = (View) findViewById(R.id.bt_sound);
		bt_code     = (View) findViewById(R.id.bt_code);
		bt_system     = (View) findViewById(R.id.bt_system);
		iv_back   = (ImageView) findViewById(R.id.iv_back);
		bt_location.setOnClickListener(this);
		bt_map.setOnClickListener(this);
		bt_text.setOnClickListener(this);
		bt_sound.setOnClickListener(this);
		bt_code.setOnClickListener(this);
		bt_system.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int typeID = v.getId();
		// Back sets nothing and falls through to finish(), so the caller sees RESULT_CANCELED.
		if (typeID==R.id.iv_back) {
		}else if(typeID == R.id.bt_location){
			Intent intent = new Intent();
    		intent.putExtra("type", PARKING_TYPE_LOCATION);
        	// Every choice uses result code 5, and the caller tells them apart by "type".
        	setResult(5, intent);
		}else if(typeID == R.id.bt_map){
			Intent intent = new Intent();
    		intent.putExtra("type", PARKING_TYPE_MAP);
        	setResult(5, intent);
		}else if(typeID == R.id.bt_text){
			final EditText editText = new EditText(this);
			// LengthFilter caps the typed description at 100 characters.
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
			new AlertDialog.Builder(this).setTitle("请输入文字信息")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(editText)
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String input = editText.getText().toString();
						// An empty entry only closes the dialog; no result is set and the screen
						// stays open.
						if (input != null && input.length()>=1) {
							Intent intent = new Intent();
					    	intent.putExtra("type", PARKING_TYPE_TEXT);
					    	intent.putExtra("info", input);
					        setResult(5, intent);
					      	finish();
						}
					}
				}).setNegativeButton("取消", null).show();
			// Returning skips the finish() below, so the screen stays up behind the dialog;
			// closing happens in the confirm handler.
			return;
		}else if(typeID == R.id.bt_sound){
			//停车位语音描述，暂时还不能用
			CommonUtil.showToast(getApplicationContext(), "还不能用哦    :-D");
			// Returning skips the final finish(), so the screen stays open after the toast; the
			// code and system buttons do the same.
			return;
		}else if(typeID == R.id.bt_code){
            CommonUtil.showToast(getApplicationContext(), "还不能用哦    :-D");
			return;
		}else if(typeID == R.id.bt_system){
           CommonUtil.showToast(getApplicationContext(), "还不能用哦    :-D");
			return;
		}
		finish();
	}

	
}
