/*
 * Holds a width-by-height rectangle centred on the origin at z = 0 and draws it as a four-vertex
 * triangle strip, textured from unit 0. The constructor builds the geometry with default texture
 * coordinates and caches the shader locations. draw sets the MVP from the camera and the matrix
 * stack's current matrix, plus the ublood uniform from bloodValue.
 */
package com.jalbemex.frm.map3d.model;

import android.opengl.GLES20;

import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.util.MatrixStack;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 
 * @file TexturedQuad.java 
 * @brief 带纹理的矩形面片
 */
public class TexturedQuad {

	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;

	int program;
	int positionHandle;
	int mvpHandle;
	int texCoordHandle;
	int bloodHandle;
	
	public 
	float[] texCoords;

	int vertexCount = 0;
	public float bloodValue;

	public TexturedQuad(float width, float height, int mProgram) {
		initGeometry(width, height, false, 1);
		bindLocations(mProgram);
	}

	public void initGeometry(float width, float height, boolean hasTexture,
			int texScale) {
		vertexCount = 4;
		// The strip order top-left, bottom-left, top-right, bottom-right makes two triangles that
		// cover the rectangle.
		float[] vertices = { -width / 2.0f, height / 2.0f, 0, -width / 2.0f,
				-height / 2.0f, 0, width / 2.0f, height / 2.0f, 0, width / 2.0f,
				-height / 2.0f, 0, };

		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);

		// Without hasTexture the coordinates are (0,0), (0,texScale), (texScale,0),
		// (texScale,texScale), matching the vertex order. With hasTexture, the public texCoords
		// array must already hold eight values, as it is used as it stands.
		if (!hasTexture) {
			texCoords = new float[] { 0.0f, 0.0f, 0, texScale, texScale, 0,
					texScale, texScale };
		}

		ByteBuffer cbb = ByteBuffer.allocateDirect(texCoords.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		texCoordBuffer = cbb.asFloatBuffer();
		texCoordBuffer.put(texCoords);
		((Buffer) texCoordBuffer).position(0);
	}

	public void bindLocations(int mProgram) {
		program = mProgram;
		positionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		texCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoor");
		mvpHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
		bloodHandle = GLES20.glGetUniformLocation(mProgram, "ublood");
	}

	public void draw(Camera camera, int texId) {
		GLES20.glUseProgram(program);
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, camera
				.getMvpMatrix(MatrixStack.getInstance().getMMatrix()), 0);
		// bloodValue is read on each draw, so a change to the public field takes effect on the
		// next call.
		GLES20.glUniform1f(bloodHandle, bloodValue);
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
				12, vertexBuffer);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false,
				8, texCoordBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glEnableVertexAttribArray(texCoordHandle);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
	}
}
