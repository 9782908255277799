/*
 * Turns a list of 2D path points into indexed GL line segments at z=1. The constructor fills xyz
 * positions, finds where the start and end points sit in the list, builds (i, i+1) index pairs and
 * per-index colors, and copies all of them into direct buffers. draw binds the shared line program
 * and draws the pairs in one color.
 */
package com.jalbemex.frm.map3d.model;

import android.opengl.GLES20;

import com.jalbemex.framework.map3d.ShaderManager;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.math.Vector2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

/**
 * Draw the path 
 *
 */
public class PathRenderer extends BaseModel{
	private FloatBuffer vertexBuffer;
	private IntBuffer indexBuffer;
	private FloatBuffer colorBuffer;
	private List<Vector2> vertices;
	private float[] colors;
	private int[] indices;
	int mvpLocation;
	int positionLocation;
	int colorLocation;
	private int program;
	int start;
	int end;
	private float[] positionData;
	public PathRenderer(List<Vector2> vts,Vector2 startVec,Vector2 endVec){
		this.vertices = vts;
		// Three floats per point, with z fixed at 1.
		positionData = new float[vts.size()*3];
		
		for (int i = 0; i < vts.size(); i++) {
			Vector2 v = vts.get(i);
			positionData[i*3] = v.x;
			positionData[i*3+1] = v.y;
			positionData[i*3+2] = 1f;
			
			// If several points match, the last one wins. start and end stay 0 when the given
			// vector is null or not found.
			if (startVec!=null&&v.equals(startVec)) {
				start = i;
			}
			if (endVec!=null&&v.equals(endVec)) {
				end = i;
			}
		}
		
		// Each vertex i except the last is paired with i+1, giving two indices per segment.
		indices = new int[Math.max(0, vts.size()-1)*2];
		// With fewer than two points the loop does not run and indices stays empty.
		for (int i = 0; i < vts.size()-1; i++) {
			indices[i*2] = i;
			indices[i*2+1] = i+1;
		}
		
		colors = new float[indices.length*4];
		boolean hasStart = false;
		boolean hasEnd = false;
		// Entries are red until the start is found, and i/2==0 limits that check to i=0 and 1.
		// From there they are green until the end is matched at i=2 or 3, then red again. For
		// example, with start=0 and end=2, entries 0 to 3 are green and the rest are red.
		for (int i = 0; i < indices.length; i++) {
			if (!hasStart) {
				if (i/2==0&&indices[i]==start) {
					colors[i*4] = 0;colors[i*4+1] = 1;colors[i*4+2] = 0;colors[i*4+3] = 1;
					hasStart = true;
				}else{
					colors[i*4] = 1;colors[i*4+1] = 0;colors[i*4+2] = 0;colors[i*4+3] = 1;
				}
			}else {
				if (!hasEnd) {
					colors[i*4] = 0;colors[i*4+1] = 1;colors[i*4+2] = 0;colors[i*4+3] = 1;
					if (i/2==1&&indices[i]==end) {
						hasEnd = true;
					}
				}else{
					colors[i*4] = 1;colors[i*4+1] = 0;colors[i*4+2] = 0;colors[i*4+3] = 1;
				}
			}
		}
		uploadBuffers();
	}
	
	/**
	 * 把当前的数据写入直接缓冲区。
	 */
    public void uploadBuffers() {
    ByteBuffer bb = ByteBuffer.allocateDirect(positionData.length * 4);
    bb.order(ByteOrder.nativeOrder());
    vertexBuffer = bb.asFloatBuffer();
    vertexBuffer.put(positionData);
    ((Buffer) vertexBuffer).position(0);

    // Each int index takes 4 bytes. GL_UNSIGNED_INT indices on ES 2.0 depend on the
    // OES_element_index_uint extension.
    ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 4);
    dlb.order(ByteOrder.nativeOrder());
    indexBuffer = dlb.asIntBuffer();
    indexBuffer.put(indices);
    ((Buffer) indexBuffer).position(0);

    ByteBuffer clb = ByteBuffer.allocateDirect(colors.length * 4);
    clb.order(ByteOrder.nativeOrder());
    colorBuffer = clb.asFloatBuffer();
    colorBuffer.put(colors);
    ((Buffer) colorBuffer).position(0);
}
    
    /**
     * 指定当前的程序。
     * @param mProgram
     */
    private void bindProgram(int mProgram){
        this.program = mProgram;
        // Cached locations are queried again only while they are <= 0. Because 0 is a valid
        // location, a location of 0 is looked up again on every call.
        if(positionLocation<=0){
        	positionLocation = GLES20.glGetAttribLocation(mProgram, "aPosition");
        }
        if(colorLocation<=0){
        	colorLocation = GLES20.glGetUniformLocation(mProgram, "aColor");
        }
        if(mvpLocation<=0){
        	mvpLocation = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        }
    }
    
    /**
     * 绘制所有顶点。
     * @param camera 相机
     */
    public void draw(Camera camera){
        // 更新模型变换矩阵
    	copyM();
    	// Takes the shared line program on every draw.
    	bindProgram(ShaderManager.getLineProgram());
    	GLES20.glUseProgram(this.program);
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false,
        		camera.getMvpMatrix(getM()), // 计算后观察×投影×模型变换矩阵的结果。
                0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        
        // color of line
        GLES20.glLineWidth(5);
        // Draws the whole path in one uniform color, cyan.
        GLES20.glUniform4fv(colorLocation, 1, new float[]{0, 1, 1, 1}, 0);
        
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT,
                false, 12, vertexBuffer);

        // The count is two indices per segment.
        GLES20.glDrawElements(GLES20.GL_LINES, indices.length,
                GLES20.GL_UNSIGNED_INT, indexBuffer);
        GLES20.glDisableVertexAttribArray(positionLocation);
    }
    
}
