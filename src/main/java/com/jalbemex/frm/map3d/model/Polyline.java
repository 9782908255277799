/*
 * Builds a line that runs beside a 2D polyline, offset to one side, and draws it with the GLES20
 * line program. The constructor extends the input at both ends and drops points that are too close
 * to the last kept one. It then offsets each remaining point by 0.5 (right side) or -0.5 (left
 * side) through RtmMath.getPL and packs the results into vertex and index arrays, which
 * uploadBuffers copies into direct buffers. render draws them as GL_LINES in a fixed color for
 * each side.
 */
package com.jalbemex.frm.map3d.model;

import android.opengl.GLES20;

import com.jalbemex.framework.map3d.ShaderManager;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.util.RtmMath;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Polyline extends BaseModel {
    private List<Vector2> points;
    private List<Vector2> offsetPoints = new ArrayList<>();
    private boolean right = true;
    private FloatBuffer vertexBuffer;
    private IntBuffer indexBuffer;
    int positionLocation;
    int colorLocation;
    int mvpLocation;
    private float[] vertexData;
    private int[] indices;
    private int program;

    /**
     * The caller's list is edited in place and kept as points: a point is inserted at the front,
     * close points are removed, and a point is appended. The first get(1) requires at least two
     * points.
     */
    public Polyline(List<Vector2> vertices, boolean right) {
        points = vertices;
        this.right = right;
        // The new first point is point 1 reflected through point 0, so (0,0) and (1,0) give
        // (-1,0); this gives the original first point a neighbour on each side for the offset.
        vertices.add(0, new Vector2(2 * vertices.get(0).x - vertices.get(1).x, 2 * vertices.get(0).y - vertices.get(1).y));
        //去除与前一个保留点距离过近的点
        Iterator<Vector2> iter = vertices.iterator();
        Vector2 tmp = null;
        while (iter.hasNext()) {
            if (tmp == null) {
                tmp = iter.next();
                continue;
            }
            Vector2 v = iter.next();
            float dst = Vector2.distance(tmp, v);
            // The prepended point is always the first reference, so the original first point stays
            // only if it lies more than 0.6 from it, that is, only if the first segment is longer
            // than 0.6.
            if (dst <= 0.6) {
                iter.remove();
            } else {
                tmp = v;
            }
        }
        //在末端追加延长点，与首端的处理对称
        vertices.add(new Vector2(2 * vertices.get(vertices.size() - 1).x - vertices.get(Math.max(vertices.size() - 2, 0)).x, 2 * vertices.get(vertices.size() - 1).y - vertices.get(Math.max(vertices.size() - 2, 0)).y));
        // The loop skips the two extension points, so offsetPoints has one entry per kept point.
        // Math.max on the appended point keeps a one-point list from indexing -1; in that case the
        // appended point equals the last point.
        for (int i = 1; i < vertices.size() - 1; i++) {
            Vector2 prev = vertices.get(i - 1);
            Vector2 cur = vertices.get(i);
            Vector2 next = vertices.get(i + 1);
            if (right) {
                //右侧偏移
                Vector2 offset = RtmMath.getPL(prev, cur, next, 0.5f);
                offsetPoints.add(offset);
            } else {
                //左侧偏移
                Vector2 offset = RtmMath.getPL(prev, cur, next, -0.5f);
                offsetPoints.add(offset);
            }
        }
        // Every offset point is placed at z = 1.
        vertexData = new float[offsetPoints.size() * 3];
        for (int i = 0; i < offsetPoints.size(); i++) {
            Vector2 v = offsetPoints.get(i);
            vertexData[i * 3] = v.x;
            vertexData[i * 3 + 1] = v.y;
            vertexData[i * 3 + 2] = 1.f;
        }
        // Each point i is paired with i+1 for GL_LINES, and the last point is paired with itself,
        // which makes a zero-length final segment. With three points the indices are 0,1, 1,2,
        // 2,2.
        indices = new int[offsetPoints.size() * 2];
        for (int i = 0; i < offsetPoints.size(); i++) {
            indices[i * 2] = i;
            indices[i * 2 + 1] = Math.min(i + 1, offsetPoints.size() - 1);
        }

        uploadBuffers();
    }

    /**
     * 构建顶点和索引缓存
     */
    public void uploadBuffers() {
        // Four bytes per float and per int, in native order, for the client-side arrays passed to
        // glVertexAttribPointer and glDrawElements.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexData.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexData);
        ((Buffer) vertexBuffer).position(0);

        ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 4);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asIntBuffer();
        indexBuffer.put(indices);//向缓冲区中放入顶点着色顺序数据
        ((Buffer) indexBuffer).position(0);
    }

    /**
     * Stores the given program and resolves only the locations that are still 0 or below; aColor
     * is looked up as a uniform, not as an attribute.
     */
    private void initLocations(int mProgram){
        this.program = mProgram;
        if(positionLocation<=0)
            positionLocation = GLES20.glGetAttribLocation(mProgram, "aPosition");
        if(colorLocation<=0)
            colorLocation = GLES20.glGetUniformLocation(mProgram, "aColor");
        if(mvpLocation<=0)
            mvpLocation = GLES20.glGetUniformLocation(mProgram,"uMVPMatrix");
    }


    public void render(Camera camera) {
        copyM();
        //使用线段着色程序绘制
        initLocations(ShaderManager.getLineProgram());
        GLES20.glUseProgram(program);
        // The model matrix comes from getM(), not from the MatrixStack used by the textured quads.
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, camera.getMvpMatrix(getM()), 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        if (right) {
            // Right-side lines are drawn magenta (1,0,1,1) and left-side lines red (1,0,0,1).
            GLES20.glUniform4fv(colorLocation, 1, new float[]{1.f, 0.f, 1.f, 1.f}, 0);
        } else {
            GLES20.glUniform4fv(colorLocation, 1, new float[]{1.f, 0.f, 0.f, 1.f}, 0);
        }
        GLES20.glLineWidth(5.f);
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
        // indices.length counts both ends of every segment, so n points draw n segments, including
        // the zero-length last one.
        GLES20.glDrawElements(GLES20.GL_LINES, indices.length, GLES20.GL_UNSIGNED_INT, indexBuffer);
        GLES20.glDisableVertexAttribArray(positionLocation);
    }
}
