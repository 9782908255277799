/*
 * Cuts POI icons out of one sprite sheet stored in the poi folder under the map data cache. The
 * constructor decodes poi.png and then reads poiinfo.dat. In that file, row, col and num describe
 * the grid and the tile size, and the ImageName entries place each type code on the grid. Each
 * tile is cropped once at load time and kept in a map keyed by type code. getImage looks a tile
 * up, and finalize recycles the tiles.
 */
package com.qualatra.indoordata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.qualatra.common.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MapPoiImage {

	public Map<String, Image> _MapImage = new HashMap<String, MapPoiImage.Image>();

	public Bitmap _BasePOIImages = null;
	public int _ImageSize = 128;

	@Override
	protected void finalize() {
		for (Map.Entry<String, Image> entry : _MapImage.entrySet()) {
			entry.getValue().deleteImage();
		}
	}

	public MapPoiImage(Context context) {
		String ImagePath = String.format("%s%scache%spoi%s", IndoorHelper.getMapDataPath(context), File.separator, File.separator,
				File.separator);
		_BasePOIImages = BitmapFactory.decodeFile(String.format("%spoi.png", ImagePath));
		LoadImageConfig(String.format("%spoiinfo.dat", ImagePath));

	}

	/**
	 * Returns null for an unknown code or for a tile whose row or column is negative.
	 */
	public Bitmap getImage(String PoiTypeCode) {
		Image position = _MapImage.get(PoiTypeCode);
		if (position != null) {
			if (position.isPositionValidt()) {
				return position.getPoiImage();
			}
		}
		return null;
	}

	private void LoadImageConfig(String strFilePath) {
		Properties properties = new Properties();
		FileInputStream s = null;

		try {

			s = new FileInputStream(strFilePath);
			properties.load(s);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IndoorHelper.closeQuietly(s);
		}

		int AllCol = 0;
		int row = 0;
		int col = 0;
		// the row count is only validated, the grid is addressed by column count
		Integer.parseInt((String) properties.get("row"));
		// If the file is missing or unreadable, the properties stay empty and parseInt throws
		// NumberFormatException on the null entries. A col of 0 makes the division below throw
		// ArithmeticException.
		AllCol = Integer.parseInt((String) properties.get("col"));
		_ImageSize = Integer.parseInt((String) properties.get("num"));

		Enumeration<?> e = properties.propertyNames();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String value = properties.getProperty(key);
			System.out.println("Key:" + key + ",Value:" + value);
			if (key.indexOf("ImageName") == 0) {
				// ImageName numbers are 1-based. With col 8, ImageName11 gives index 10, which is
				// row 1, column 2, so its tile starts at x = 2*num and y = num.
				int ImageCount = Integer.parseInt(key.substring("ImageName".length())) - 1;
				row = ImageCount / AllCol;
				col = ImageCount % AllCol;
			}
			_MapImage.put(value, new Image(row, col, _BasePOIImages, _ImageSize));
		}
	}

	class Image {
		public int row = -1;
		public int col = -1;
		private Bitmap PoiImage = null;

		public Image(int iRow, int iCol) {
			row = iRow;
			col = iCol;
		}

		public Image(int rowIndex, int colIndex, Bitmap SouceBitmap, int imageSize) {
			row = rowIndex;
			col = colIndex;
			// A tile with a negative row or column gets no bitmap, and Bitmap.createBitmap throws
			// if the tile falls outside the sheet.
			if (isPositionValidt()) {
				Matrix matrix = new Matrix();
				this.PoiImage = Bitmap.createBitmap(SouceBitmap, this.col * imageSize, this.row * imageSize, imageSize, imageSize, matrix, false);
			}
		}

		@Override
		public String toString() {
			return row + "," + col;
		}

		public boolean isPositionValidt() {
			return row > -1 && col > -1;
		}

		public Bitmap getPoiImage() {
			return PoiImage;
		}

		public void deleteImage() {
			CommonUtil.rceycleBitmap(PoiImage);
		}
	}
}
