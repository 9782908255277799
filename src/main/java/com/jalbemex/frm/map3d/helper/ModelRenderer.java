/*
 * Draws the atlas mesh in two passes with one shader program: filled lit triangles, then lines
 * from the mesh's alternate buffers. Lighting and matrix uniforms are set once per draw from
 * LightConfig, the current top of the MatrixStack and the camera.
 */
package com.jalbemex.frm.map3d.helper;

import android.opengl.GLES20;

import com.jalbemex.framework.map3d.LabelAtlas;
import com.jalbemex.framework.map3d.LightConfig;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.model.Mesh;
import com.jalbemex.frm.map3d.util.MatrixStack;

public class ModelRenderer
{
	private LabelAtlas mapData;
	private int program = 0;
	int mvpLocation;
	int ambientLocation;
	int diffuseLocation;
	int cameraLocation;
	int lightLocation;
	int mMatrixLocation;
	int colorLocation;
	int positionLocation;
	int normalLocation;

	public ModelRenderer(LabelAtlas mapPack, int shaderProgram)
	{
		this.mapData = mapPack;
		initLocations(shaderProgram);
	}

	/**
	 * Caches uniform and attribute locations for the program; GL returns -1 for names the program
	 * lacks.
	 */
	public void initLocations(int mProgram)
	{
		this.program = mProgram;
		mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		ambientLocation = GLES20.glGetUniformLocation(program, "uAmbient");
		diffuseLocation = GLES20.glGetUniformLocation(program, "uDiffuse");
		cameraLocation = GLES20.glGetUniformLocation(program, "uCamera");
		mMatrixLocation = GLES20.glGetUniformLocation(program, "uMMatrix");
		lightLocation = GLES20.glGetUniformLocation(program, "uLightLocation");
		positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
		colorLocation = GLES20.glGetAttribLocation(program, "aColor");
		normalLocation = GLES20.glGetAttribLocation(program, "aNormal");
	}

	public void draw(Camera camera, float scl)
	{
		GLES20.glUseProgram(program);
		/**
		 * 传递参数
		 */
		GLES20.glUniform3fv(lightLocation, 1, LightConfig.getLightPosition().asFloatBuffer());
		GLES20.glUniform4fv(ambientLocation, 1, LightConfig.getAmbientColor().asFloatBuffer());
		GLES20.glUniform4fv(diffuseLocation, 1, LightConfig.getLightColor().asFloatBuffer());
		// The same model matrix is sent both inside the MVP and on its own as uMMatrix.
		float[] modelMatrix = MatrixStack.getInstance().getMMatrix();
		GLES20.glUniformMatrix4fv(mvpLocation, 1, false, camera.getMvpMatrix(modelMatrix), 0);
		GLES20.glUniformMatrix4fv(mMatrixLocation, 1, false, modelMatrix, 0);
		GLES20.glUniform3fv(cameraLocation, 1, camera.position.asFloatBuffer());

		GLES20.glEnableVertexAttribArray(positionLocation);

		GLES20.glEnableVertexAttribArray(colorLocation);
		Mesh model = mapData.getModel();
		// Pushing the filled triangles slightly back in depth lets the lines drawn afterwards over
		// the same surfaces win the depth test instead of flickering against them.
		GLES20.glEnable(GLES20.GL_POLYGON_OFFSET_FILL);
		GLES20.glPolygonOffset(1.0f, 1.0f);
		GLES20.glEnableVertexAttribArray(normalLocation);
		// Strides of 12 and 16 bytes are three and four floats per vertex.
		GLES20.glVertexAttribPointer(normalLocation, 3, GLES20.GL_FLOAT, false, 4 * 3, model.getNormalBuffer());
		GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 4 * 4, model.getColorBuffer());
		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 4 * 3, model.getVertexBuffer());
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.getVertexCount());
		// The normal array is turned off before the line pass because only position and color are
		// rebound for it.
		GLES20.glDisableVertexAttribArray(normalLocation);
		GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL);
		GLES20.glLineWidth(model.getLineWidth());
		// Re-pointing color and position at the alternate buffers reuses the still-enabled arrays
		// for the GL_LINES pass.
		GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 4 * 4, model.getAltColorBuffer());
		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 4 * 3, model.getAltVertexBuffer());
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, model.getAltVertexCount());
		GLES20.glDisableVertexAttribArray(colorLocation);
		GLES20.glDisableVertexAttribArray(positionLocation);

	}
}
