/*
 * Lets the user build a list of local image paths, up to a limit passed in the extras, by picking
 * from the gallery or taking a photo. Each result is copied into a "pictures" folder under the
 * app's private files, so the list holds plain file paths. The rows are shown through an
 * ArrayAdapter backed directly by dataList, so every change to dataList must be followed by
 * notifyDataSetChanged. Tapping a row removes that path, and the done button returns the current
 * list with RESULT_OK.
 */
package com.brarivia.owner.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brarivia.util.CsqToast;
import com.guomao.cwtc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选择图片：从相册选取或拍照，最多 SEL_CAPACITY 张；点一行移除该图片。完成时总是返回
 * type=101 和完整的 dataList。
 */
public class SelectPicActivity extends Activity {

	/** 最近一次拍照的图片路径 */
	public static String mPhotoPath;

	/**
	 * The request codes let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;

	private ArrayList<String> dataList;
	private int capacity;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_select_pic);
		Bundle extras = getIntent().getExtras();
		ArrayList<String> given = extras == null ? null : extras.getStringArrayList("dataList");
		// A new list built from the passed "dataList" extra, so removals here leave the caller's
		// list alone.
		dataList = given == null ? new ArrayList<String>() : new ArrayList<String>(given);
		// With no extras or no SEL_CAPACITY key, the limit is one image.
		capacity = extras == null ? 1 : extras.getInt("SEL_CAPACITY", 1);
		ListView listView = (ListView) findViewById(R.id.ui_pic_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dataList.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.ui_pic_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hasRoom shows a toast and blocks the picker once the list is full. For example,
				// with capacity 3 and three paths, a fourth pick is refused.
				if (hasRoom()) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, REQUEST_GALLERY);
				}
			}
		});
		findViewById(R.id.ui_pic_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasRoom()) {
					// The capture intent carries no output file, so the camera hands back only a
					// bitmap in the "data" extra, which onActivityResult saves.
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
				}
			}
		});
		findViewById(R.id.ui_pic_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("type", 101);
				// The whole current list is returned, including paths that came in with the
				// intent.
				data.putStringArrayListExtra("dataList", dataList);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private boolean hasRoom() {
		if (dataList.size() >= capacity) {
			CsqToast.show("最多选择" + capacity + "张图片", this);
			return false;
		}
		return true;
	}

	private File getPictureDir() {
		File dir = new File(getFilesDir(), "pictures");
		dir.mkdirs();
		return dir;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the list unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null) {
			// 相机返回的照片存成本地文件
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			File file = new File(getPictureDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			try {
				OutputStream out = new FileOutputStream(file);
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				// mPhotoPath is static, so it keeps the last saved photo path across instances of
				// this screen.
				mPhotoPath = file.getAbsolutePath();
				dataList.add(mPhotoPath);
			} catch (IOException e) {
				CsqToast.show("照片保存失败", this);
			}
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			// 相册返回的是内容地址，复制成本地文件以便上传
			File file = new File(getPictureDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				// The path is added only after both streams closed without an IOException.
				dataList.add(file.getAbsolutePath());
			} catch (IOException e) {
				CsqToast.show("图片读取失败", this);
			}
		}
		// This runs after either branch, so the list refreshes whether or not a path was added.
		adapter.notifyDataSetChanged();
	}
}
