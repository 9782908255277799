/*
 * Draws one textured rectangle, sized from a TextureRegion and built as two triangles, with the
 * GLES20 API, and draws nothing until a texture is set. setTexture fills the direct position and
 * texcoord buffers through buildBuffers. initLocations resolves the program and its attribute and
 * uniform locations. draw binds both buffers with the current MVP matrix and issues six vertices.
 */
package com.jalbemex.frm.map3d.model;

import android.content.Context;
import android.opengl.GLES20;

import com.jalbemex.framework.map3d.ShaderManager;
import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.helper.TextureRegion;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.frm.map3d.util.MatrixStack;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 贴图绘制的类，与DiscardTexturedQuad类似，但不设置discard
 */
public class PlainTexturedQuad extends BaseModel {
    //贴图数据对象
    private TextureRegion texture;
    //顶点数据缓存对象
    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    private float[] vertices;
    int vertexCount = 0;
    //Mvp矩阵位置
    int mvpLocation;
    //顶点位置
    int positionLocation;
    //贴图坐标
    int texCoordLocation;
    int spareLocation;
    //中心点坐标
    private Vector3 center;
    private Context context;
    /**
     * Zero means no program was passed in, and initLocations then uses
     * ShaderManager.getRectProgram().
     */
    int program;

    /**
     * 构造函数
     *
     * @param center 中心点坐标
     */
    public PlainTexturedQuad(Vector3 center, int mProgram) {
        // No texture is set here, so draw does nothing until setTexture is called.
        program = mProgram;
        this.center = center;
        initLocations();
    }


    public Vector3 getCenter() {
        return center;
    }

    /**
     * 设置纹理
     *
     * @param tr 纹理区域
     */
    public void setTexture(TextureRegion tr) {
        texture = tr;
        buildBuffers();
    }

    /**
     * 设置纹理对应的顶点数据、纹理坐标数据
     */
    private void buildBuffers() {
        // A null region keeps the old buffers, but draw then skips because texture is null.
        if (texture != null) {
            // Only center.z goes into the vertices, and the quad is centred on the origin in x and
            // y; a 2 by 2 region spans -1 to 1 on both axes. Both vertices and texcoords run
            // bottom-left, bottom-right, top-right, top-right, top-left, bottom-left.
            vertexCount = 6;
            //顶点数据
            vertices = new float[]{
                    -texture.getWidth() / 2, -texture.getHeight() / 2, center.z,
                    texture.getWidth() / 2, -texture.getHeight() / 2, center.z,
                    texture.getWidth() / 2, texture.getHeight() / 2, center.z,
                    texture.getWidth() / 2, texture.getHeight() / 2, center.z,
                    -texture.getWidth() / 2, texture.getHeight() / 2, center.z,
                    -texture.getWidth() / 2, -texture.getHeight() / 2, center.z
            };
            // Direct, native-order buffers at four bytes per float, which glVertexAttribPointer
            // reads from client memory.
            ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
            vbb.order(ByteOrder.nativeOrder());
            vertexBuffer = vbb.asFloatBuffer();
            // The buffer is rewound after put so that GL reads from the first element; the call
            // goes through Buffer so that it binds to Buffer.position(int).
            vertexBuffer.put(vertices);
            ((Buffer) vertexBuffer).position(0);
            //贴图坐标
            float[] texcoor = new float[]{
                    texture.getLeftU(), texture.getBottomV(),
                    texture.getRightU(), texture.getBottomV(),
                    texture.getRightU(), texture.getTopV(),
                    texture.getRightU(), texture.getTopV(),
                    texture.getLeftU(), texture.getTopV(),
                    texture.getLeftU(), texture.getBottomV()
            };
            //纹理坐标缓存构建
            ByteBuffer tbb = ByteBuffer.allocateDirect(texcoor.length * 4);
            tbb.order(ByteOrder.nativeOrder());
            texCoordBuffer = tbb.asFloatBuffer();
            texCoordBuffer.put(texcoor);
            ((Buffer) texCoordBuffer).position(0);
        }
    }


    /**
     * Locations of 0 or below are queried again, so calling this on every draw makes GL lookups
     * only until each location is positive.
     */
    private void initLocations() {
        if(program==0) {
            program = ShaderManager.getRectProgram();
        }
        if (positionLocation <= 0)
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        if (texCoordLocation <= 0)
            texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoor");
        if (mvpLocation <= 0)
            mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }

    @Override
    public void draw(Camera camera) {
        // This guard also protects the buffers, since vertexBuffer exists only after a texture has
        // been set.
        if (texture != null) {
            copyM();
            initLocations();
            GLES20.glUseProgram(program);
            // The camera builds the MVP from the model matrix held by the MatrixStack singleton.
            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, camera.getMvpMatrix(MatrixStack.getInstance().getMMatrix()), 0);
            // 为画笔指定顶点位置数据
            GLES20.glVertexAttribPointer(positionLocation, 3,
                    GLES20.GL_FLOAT, false, 12, vertexBuffer);
            // 为画笔指定顶点纹理数据
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            // The strides of 12 and 8 above are three and two floats of 4 bytes, matching the
            // packed arrays from buildBuffers.
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Binds the region's texture on unit 0, the unit made active just above.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTexture().getId());
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
            // Disabling the arrays after drawing keeps them from staying enabled for later draws
            // that use other programs.
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
        }
    }
}
