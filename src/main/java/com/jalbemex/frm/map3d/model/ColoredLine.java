/*
 * Draws one colored GL line from the model origin to a given end point. The constructor stores the
 * two xyz vertices and the RGBA color, copies the vertices into a direct buffer and looks up the
 * shader locations, so it must run while a GL context is current. draw refreshes the model matrix,
 * sets the MVP and color uniforms, points the position attribute at the buffer and draws the two
 * vertices.
 */
package com.jalbemex.frm.map3d.model;

import android.content.Context;
import android.opengl.GLES20;

import com.jalbemex.framework.map3d.ShaderManager;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.math.Vector3;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ColoredLine extends BaseModel{
	
	private Context context;
	private float[] points = new float[6];
	private float[] color= new float[4];
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	int mvpLocation;
	int positionLocation;
	int colorLocation;
	private int program;
	public ColoredLine(Context context, Vector3 end,Color4 bColor,int mProgram) {
		this.context = context;
		points[0] = 0;
		points[1] = 0;
		points[2] = 0;
		
		points[3] = end.x;
		points[4] = end.y;
		points[5] = end.z;
		
		color[0] = bColor.getR();
		color[1] = bColor.getG();
		color[2] = bColor.getB();
		color[3] = bColor.getA();
		createBuffers();
		bindProgram(mProgram);
	}
    private void createBuffers() {
        // Uses 4 bytes per float, in native byte order as GL expects for client buffers.
        ByteBuffer tb = ByteBuffer.allocateDirect(points.length * 4);
        tb.order(ByteOrder.nativeOrder());
        vertexBuffer = tb.asFloatBuffer();
        vertexBuffer.put(points);
        ((Buffer) vertexBuffer).position(0);
    }
    private void bindProgram(int mProgram){
        this.program = mProgram;
        positionLocation = GLES20.glGetAttribLocation(mProgram, "aPosition");
        // The color is fed as a uniform named aColor, not as a per-vertex attribute.
        colorLocation = GLES20.glGetUniformLocation(mProgram, "aColor");
        mvpLocation = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
    }
    
    public void draw(Camera camera){
    	copyM();
    	// A program id of 0 means none was supplied. The shared line program is then used, and all
    	// three locations are looked up again for it.
    	if(this.program==0){
    		bindProgram(ShaderManager.getLineProgram());
    	}
    	GLES20.glUseProgram(this.program);
    	GLES20.glUniformMatrix4fv(mvpLocation, 1, false,
                camera.getMvpMatrix(getM()), 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        
        // color of line
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
        
        // GL clamps this width to the range the driver supports.
        GLES20.glLineWidth(20);
        
        // The stride of 12 is three 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT,
                false, 12, vertexBuffer);

        GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);
        GLES20.glDisableVertexAttribArray(positionLocation);
    }
    
}
