/*
 * Packs map label text and optional icons into one OpenGL texture atlas. Callers add ShapeNode
 * labels, then buildAtlas lays them out left to right in rows of a 1024-pixel-wide bitmap, records
 * each node's size and location, uploads the bitmap as a GlTexture, and gives each node that has a
 * label model a TextureRegion over its patch. clear empties the label list and deletes the GL
 * texture, so it must run where the GL context is current. The other fields are plain state held
 * through getters and setters.
 */
package com.jalbemex.framework.map3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.jalbemex.frm.map3d.helper.GlTexture;
import com.jalbemex.frm.map3d.helper.TextureRegion;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.model.Mesh;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class LabelAtlas {

	private MapView mapView;

	private GlTexture atlas;
	private float progress = 0;
	private float width = 0;
	private float height = 0;

	private float mapAngle;

	private Vector2 center;

	private Mesh model;

	private boolean ready = false;

	/**
	 * Shared list that buildAtlas iterates; clear locks it while emptying it.
	 */
	private Vector<ShapeNode> labels = new Vector<ShapeNode>();

	/**
	 * False from the start of buildAtlas or clear until buildAtlas has handed out every region;
	 * isBuilt reports it.
	 */
	private boolean built = false;

	public LabelAtlas(MapView mapView) {
		this.mapView = mapView;
	}

	public GlTexture getAtlas() {
		return atlas;
	}

	public GlTexture getAtlasTexture() {
		return atlas;
	}

	public Vector<ShapeNode> getLabels() {
		return this.labels;
	}

	public Mesh getModel() {
		return model;
	}

	public void setModel(Mesh model) {
		this.model = model;
	}

	/**
	 * glDeleteTextures needs the GL context current. The texture is deleted only when its id is
	 * positive, and atlas is nulled so a second clear does not delete the same id again.
	 */
	public void clear() {
		this.built = false;
		if (center != null) {
			center = null;
		}
		synchronized (this.labels) {
			if (this.labels != null) {
				this.labels.clear();
			}
		}
		if (this.atlas != null && this.atlas.getId() > 0) {
			GLES20.glDeleteTextures(1, new int[] { atlas.getId() }, 0);
			this.atlas = null;
		}
	}

	public MapView getMapView() {
		return mapView;
	}

	public float getWidth() {

		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public float getMapAngle() {
		return mapAngle;
	}

	public void setMapAngle(float mapAngle) {
		this.mapAngle = mapAngle;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void addLabel(ShapeNode label) {
		labels.add(label);
	}

	public Vector2 getCenter() {
		return center;
	}

	public void setCenter(Vector2 center) {
		this.center = center;
	}

	public Vector<ShapeNode> getNodes() {
		return labels;
	}

	/**
	 * Draws all labels (and their icons) row by row into a 1024 pixel wide
	 * bitmap, turns it into a texture and gives each label its region of it.
	 */
	public synchronized void buildAtlas(MapView view) {
		// Reset first so isBuilt reads false while the atlas is being replaced.
		this.built = false;
		int textColor = view.getMapSkin().getTextColor();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(30);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();

		// Row height for every label. If top is -32 and bottom is 8, each row is 40 pixels tall.
		int fontHeight = Math.abs(fm.bottom) + Math.abs(fm.top);
		// Offset from a row's top to the text baseline, used by every drawText call below.
		int baseline = Math.abs(fm.ascent) + Math.abs(fm.leading);

		int height;
		// Bitmap height grows with the label count: 150 labels give a 1024 by 1024 bitmap.
		if (labels.size() < 100)
			height = 512;
		else if (labels.size() < 200)
			height = 1024;
		else
			height = 2048;

		Bitmap bmTemp = Bitmap.createBitmap(1024, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmTemp);
		canvas.drawColor(0x00000000);
		int usedWidth = 0;
		int usedHeight = 0;
		for (ShapeNode node : labels) {
			String str = node.getLabel();
			Rect textBounds = new Rect();
			paint.getTextBounds(str, 0, str.length(), textBounds);
			// 10 pixels of padding are added to the measured text width.
			int xwidth = textBounds.width() + 10;
			RtmIconLabel icLabel = node.getIconLabel();
			if (null != icLabel && icLabel.getIcon() != null
					&& !icLabel.getIcon().isRecycled()) {
				Bitmap header = icLabel.getIcon();
				// scale the icon to the text line height
				float scl = (float) (fontHeight - 4) / (float) header.getHeight();
				Matrix matrix = new Matrix();
				matrix.postScale(scl, scl);
				Bitmap dstbmp = Bitmap.createBitmap(header, 0, 0,
						header.getWidth(), header.getHeight(), matrix, true);
				if (icLabel.isShowTextLabel()) {

					// Icon width is taken after scaling. With a 64-pixel icon and a 40-pixel row,
					// scl is 36/64 = 0.5625, so the icon is 36 pixels wide.
					int contentWidth = (int) (xwidth + (header.getWidth() * scl));
					node.setSize(contentWidth, fontHeight);
					// When the content would pass the 1024-pixel edge, drawing moves to a new row
					// at x = 0, one fontHeight lower. With usedWidth 1000 and contentWidth 50, the
					// label starts the next row.
					if (usedWidth + contentWidth > 1024) {
						usedWidth = 0;
						usedHeight += fontHeight;
						node.setLocation(usedWidth, usedHeight);
						canvas.drawBitmap(dstbmp, usedWidth, usedHeight, paint);
						usedWidth += dstbmp.getWidth();						
						// Text is drawn centered, so x is the middle of the text slot to the right
						// of the icon.
						canvas.drawText(str, usedWidth + xwidth / 2,
								baseline + usedHeight, paint);
						usedWidth += xwidth;
					} else {
						node.setLocation(usedWidth, usedHeight);
						canvas.drawBitmap(dstbmp, usedWidth, usedHeight, paint);
						usedWidth += dstbmp.getWidth();
						canvas.drawText(str, usedWidth + xwidth / 2,
								baseline + usedHeight, paint);
						usedWidth += xwidth;
					}
				} else {
					// Icon only: the slot is just the scaled icon width, and no text is drawn.
					int contentWidth = (int) ((header.getWidth() * scl));
					node.setSize(contentWidth, fontHeight);
					if (usedWidth + contentWidth > 1024) {
						usedWidth = 0;
						usedHeight += fontHeight;
						node.setLocation(usedWidth, usedHeight);
						canvas.drawBitmap(dstbmp, usedWidth, usedHeight, paint);
						usedWidth += dstbmp.getWidth();
					} else {
						node.setLocation(usedWidth, usedHeight);
						canvas.drawBitmap(dstbmp, usedWidth, usedHeight, paint);
						usedWidth += dstbmp.getWidth();
					}
				}
			} else {
				// Text-only labels take their padded text width.
				node.setSize(xwidth, fontHeight);
				if (usedWidth + xwidth > 1024) {
					usedWidth = 0;
					usedHeight += fontHeight;
					node.setLocation(usedWidth, usedHeight);
					canvas.drawText(str, usedWidth + xwidth / 2, baseline
							+ usedHeight, paint);
					usedWidth += xwidth;
				} else {
					node.setLocation(usedWidth, usedHeight);
					canvas.drawText(str, usedWidth + xwidth / 2, baseline
							+ usedHeight, paint);
					usedWidth += xwidth;
				}
			}

		}
		atlas = new GlTexture(bmTemp);
		for (ShapeNode node : labels) {
			// Only nodes with a label model get a region. The region reuses the location and size
			// recorded during layout.
			if (node.getLabelModel() != null) {
				TextureRegion tr = new TextureRegion(atlas, node.getX(),
						node.getY(), node.getWidth(), node.getHeight());
				node.setTransform(tr);
				node.getLabelModel().setTextureRegion(tr);
			}
		}
		built = true;
	}

	/**
	 * Writes the bitmap as a PNG to a fixed file, replacing any existing file. I/O errors are
	 * printed rather than thrown.
	 */
	public void saveDebugPng(Bitmap bm) {
		File f = new File("/sdcard/mapskin/", "mm.png");
		if (f.exists())
			f.delete();
		FileOutputStream out;
		try {
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public boolean isBuilt() {
		return built;
	}
}
