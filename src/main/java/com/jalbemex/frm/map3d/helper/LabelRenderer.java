/*
 * Chooses which text labels to show and draws each as a textured pair of triangles.
 * updateVisibleLabels walks the atlas nodes, drops labels outside the camera frustum and labels
 * whose projected rectangle overlaps one already accepted, and stores the result. draw reruns that
 * selection only when rotation, scale or offset changed since the previous draw, then renders the
 * stored list. Both methods build each label's transform with the same translate, rotate and scale
 * sequence on the shared MatrixStack.
 */
package com.jalbemex.frm.map3d.helper;

import android.opengl.GLES20;

import com.jalbemex.framework.map3d.Graphics;
import com.jalbemex.framework.map3d.LabelAtlas;
import com.jalbemex.framework.map3d.ShapeNode;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.math.Intersections;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.frm.map3d.model.MGround;
import com.jalbemex.frm.map3d.model.TextLabel;
import com.jalbemex.frm.map3d.util.MatrixStack;

import java.util.Vector;

public class LabelRenderer
{
	private LabelAtlas mapData;
	int program;
	int positionLocation;
	int mvpLocation;
	int texCoordLocation;
	int colorLocation;
	/**
	 * Written by updateVisibleLabels and read by draw; between changes it is reused as is.
	 */
	private Vector<TextLabel> visibleLabels = new Vector<TextLabel>();

	
	public LabelRenderer(LabelAtlas mapPack, int shaderProgram)
	{
		this.mapData = mapPack;
		initLocations(shaderProgram);
	}
	
	private void initLocations(int mProgram)
	{
		this.program = mProgram;
		positionLocation = GLES20.glGetAttribLocation(mProgram, "aPosition");
		texCoordLocation = GLES20.glGetAttribLocation(mProgram, "aTexCoor");
		colorLocation =  GLES20.glGetUniformLocation(mProgram, "tcolor");
		mvpLocation = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
	}

	/**
	 * With no ground the previous list is kept untouched. Locking nodes holds the node list steady
	 * for the loop, and every skip happens before pushMatrix, so the stack stays balanced.
	 */
	public void updateVisibleLabels(Camera camera, float xRoate, float zRoate, float scl)
	{
		MGround mGround = mapData.getMapView().getMGround();
		if(mGround != null)
		{
			visibleLabels.clear();
			// 更新地图元素
			Vector<ShapeNode> nodes = mapData.getNodes();
			synchronized(nodes)
			{
				int size  =nodes.size();
				for(int i = 0; i < size; i++){
					ShapeNode node = nodes.get(i);
					TextLabel label = node.getLabelModel();
					if(label == null)
					{
						continue;
					}
					// at small scales with many labels only every fourth one is considered
					if(scl < 2.5 && size > 150) {
						// The index counts every node, with or without a label: with scl 2 and 200
						// nodes only indices 0, 4, 8 and so on pass.
						if(i % 4 != 0) {
							continue;
						}
					}

					// The label's 2D position at z 0 is projected by the ground matrix and must
					// lie inside the frustum from the last updateFrustum call.
					Vector3 center = new Vector3(label.getPosition().getVector2(), 0);
					Vector3 prj = Vector3.prj(center, mGround.getM());
					boolean inFrustum = camera.frustum.isPointInFrustum(prj);
					if(!inFrustum)
					{
						continue;
					}
					MatrixStack.getInstance().pushMatrix();
					MatrixStack.getInstance().translate(label.getPosition().x, label.getPosition().y, label.getPosition().z);
					MatrixStack.getInstance().rotate(-zRoate, 0, 0, 1f);
					MatrixStack.getInstance().rotate(xRoate, 1f, 0, 0);
					MatrixStack.getInstance().scale(Graphics.xMapLabelScale / scl, Graphics.xMapLabelScale / scl,
							Graphics.xMapLabelScale / scl);
					// Runs while the stack holds this label's transform, the same one draw will
					// build.
					label.copyM();
					label.updateCamera(camera);
					Vector3 q1 = label.getTopLeft();
					Vector3 q2 = label.getBottomRight();
					q1 = Vector3.prj(q1, label.getModeViewMatrix());
					q2 = Vector3.prj(q2, label.getModeViewMatrix());
					// Greedy: a label is kept only if its rectangle overlaps none kept so far, so
					// earlier nodes win. Height is top y minus bottom y.
					if(visibleLabels.size() != 0) {
						boolean nc = true;
						for (TextLabel vl : visibleLabels) {
							Vector3 q11 = vl.getTopLeft();
							Vector3 q22 = vl.getBottomRight();
							q11 = Vector3.prj(q11, vl.getModeViewMatrix());
							q22 = Vector3.prj(q22, vl.getModeViewMatrix());
							boolean isin = Intersections.overlaps(q1.x, q1.y, q2.x - q1.x, q1.y - q2.y, q11.x, q11.y, q22.x - q11.x, q11.y - q22.y);
							if (isin) {
								nc = false;
								break;
							}
						}
						if (nc) {
							visibleLabels.add(label);
						}
					} else {
						visibleLabels.add(label);
					}
					MatrixStack.getInstance().popMatrix();
				}
			}

		}
	}

	private float lastXRotate = -1;
	private float lastZRotate = -1;
	private float lastScale = -1;
	private float lastXDst = 0;
	private float lastYDst = 0;

	public void draw(Camera camera, float xDst, float yDst, float xRoate, float zRoate, float scl)
	{
		if(mapData != null && mapData.isBuilt() && mapData.getAtlas() != null && mapData.getAtlas().getId() > 0) {

			// xDst and yDst serve only as change triggers here.
			if(lastXRotate != xRoate || lastZRotate != zRoate || lastScale != scl || xDst != lastXDst || yDst != lastYDst)
				updateVisibleLabels(camera, xRoate, zRoate, scl);

			lastXRotate = xRoate;
			lastZRotate = zRoate;
			lastScale = scl;
			lastXDst = xDst;
			lastYDst = yDst;

			GLES20.glUseProgram(program);
			GLES20.glEnableVertexAttribArray(positionLocation);

			GLES20.glEnableVertexAttribArray(texCoordLocation);

			for (TextLabel label : visibleLabels) {
				MatrixStack.getInstance().pushMatrix();
				MatrixStack.getInstance().translate(label.getPosition().x, label.getPosition().y, label.getPosition().z);
				MatrixStack.getInstance().rotate(-zRoate, 0, 0, 1f);
				MatrixStack.getInstance().rotate(xRoate, 1f, 0, 0);
				MatrixStack.getInstance().scale(Graphics.xMapLabelScale / scl, Graphics.xMapLabelScale / scl,
						Graphics.xMapLabelScale / scl);
				float[] modelMatrix = MatrixStack.getInstance().getMMatrix();
				GLES20.glUniformMatrix4fv(mvpLocation, 1, false, camera.getMvpMatrix(modelMatrix), 0);
				GLES20.glUniform4fv(colorLocation, 1, new float[]{2.0f, 2.0f, 2.0f, 1f}, 0);
				// Strides of 12 and 8 bytes are three and two floats; the six vertices form two
				// triangles.
				GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 4 * 3, label.getVertexBuffer());
				GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 2, label.getTexCoordBuffer());
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, label.getTextureId());
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
				MatrixStack.getInstance().popMatrix();
			}
			GLES20.glDisableVertexAttribArray(positionLocation);
			GLES20.glDisableVertexAttribArray(texCoordLocation);
		}

	}
}
