/*
 * Draws a list of arrow polylines with one shader program. The constructor looks up the attribute
 * and uniform locations once, so it needs a current GL context. Each draw() call binds the program
 * and enables the position and texture-coordinate arrays. It then feeds each valid arrow's matrix,
 * colors, buffers and texture to the shader and draws it as an indexed triangle strip. Finally it
 * disables the arrays again.
 */
package com.jalbemex.frm.map3d.helper;

import android.opengl.GLES20;

import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.model.ArrowPolyline;

import java.util.List;

public class NaviLineRenderer
{
    int                 positionLocation;
    int                 mvpMatrixLocation;
    int                 texCoordLocation;
    int                 bgColorLocation;
    int                 arrowColorLocation;
    private int         programHandle;

    public NaviLineRenderer(int pShaderProgram)
    {
        loadLocations(pShaderProgram);
    }

    private void loadLocations(int pShaderProgram)
    {
        programHandle = pShaderProgram;

        positionLocation = GLES20.glGetAttribLocation(pShaderProgram, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(pShaderProgram, "aTexCoor");
        bgColorLocation = GLES20.glGetUniformLocation(pShaderProgram, "uBgColor");
        mvpMatrixLocation = GLES20.glGetUniformLocation(pShaderProgram, "uMVPMatrix");
        arrowColorLocation = GLES20.glGetUniformLocation(pShaderProgram, "uArrColor");
    }

    public void draw(Camera mCamera, List<ArrowPolyline> naviLins)
    {
        GLES20.glUseProgram(programHandle);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // 遍历所有箭头
        for(ArrowPolyline naviTex : naviLins)
        {
        	// Skips null arrows, arrows with no vertex buffer, and arrows whose texture id is 0 or
        	// negative (0 is GL's "no texture" name).
        	if (null != naviTex && naviTex.getTextureId() > 0 && null != naviTex.getVertexBuffer())
        	{
        		naviTex.copyM();
        		// The shader gets the camera's MVP for the arrow's own model matrix, which is read
        		// right after copyM().
        		GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mCamera.getMvpMatrix(naviTex.getM()), 0);
        		GLES20.glUniform4fv(arrowColorLocation, 1, naviTex.getArrowColor().asFloatBuffer());
        		GLES20.glUniform4fv(bgColorLocation, 1, naviTex.getBackgroundColor().asFloatBuffer());
        		// Strides are in bytes: 3 floats x 4 bytes for positions and 2 floats x 4 bytes
        		// for texture coordinates.
        		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 4 * 3, naviTex.getVertexBuffer());
        		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 2, naviTex.getTexCoordBuffer());
        		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, naviTex.getTextureId());
        		GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, naviTex.getIndexCount(), GLES20.GL_UNSIGNED_INT, naviTex.getIndexBuffer());
        	}
        }
        // Disabling the arrays after the loop keeps later draws that use the same attribute slots
        // from reading these arrow buffers.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }
}
