/*
 * Draws one textured rectangle, built as two triangles sized from a TextureRegion, with the GLES20
 * API, and sends a 0 or 1 flag to the shader's uUseDiscard uniform on every draw. A region from
 * the constructor or from setTexture goes to buildBuffers, which fills the direct position and
 * texcoord buffers. initLocations resolves the program and its attribute and uniform locations.
 * draw then binds these with the current model matrix and issues the draw call. draw reads texture
 * without a null check, so a quad built with the region-less constructor needs setTexture before
 * its first draw.
 */
package com.jalbemex.frm.map3d.model;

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

public class DiscardTexturedQuad extends BaseModel {
    private TextureRegion texture;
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
    /**
     * Location of the uUseDiscard uniform, written from discardFlag in every draw.
     */
    int discardLocation;
    /**
     * 1 after setDiscard(true) and 0 otherwise; sent as an int uniform.
     */
    private int discardFlag = 0;
    private Vector3 center;
    /**
     * Zero means no program was passed in, and initLocations then falls back to
     * ShaderManager.getRectProgram().
     */
    int program;
    public DiscardTexturedQuad(Vector3 center, int mProgram) {
        program = mProgram;
        this.center = center;
        initLocations();
    }

    /**
     * 构造函数
     * @param center 中心点坐标
     * @param tr 贴图
     */
    public DiscardTexturedQuad(Vector3 center,TextureRegion tr,int mProgram) {
        program = mProgram;
        this.center=center;
        texture=tr;
        buildBuffers();
        initLocations();
    }

    public Vector3 getCenter() {
        return center;
    }

    public void setDiscard(boolean useDiscard){
        if(useDiscard){
            discardFlag=1;
        }else{
            discardFlag=0;
        }
    }

    /**
     * Only center.z goes into the vertices, so the quad spans plus and minus width/2 and height/2
     * around the origin; a 4 by 2 region gives corners from (-2,-1) to (2,1). The six vertices are
     * bottom-left, bottom-right, top-right, then top-right, top-left, bottom-left. The texcoords
     * follow the same order, with bottomV on the lower corners.
     */
    private void buildBuffers(){
            vertexCount=6;
            //顶点数据
            vertices=new float[]{
                    -texture.getWidth()/2,-texture.getHeight()/2,center.z,
                    texture.getWidth()/2,-texture.getHeight()/2,center.z,
                    texture.getWidth()/2,texture.getHeight()/2,center.z,
                    texture.getWidth()/2,texture.getHeight()/2,center.z,
                    -texture.getWidth()/2,texture.getHeight()/2,center.z,
                    -texture.getWidth()/2,-texture.getHeight()/2,center.z
            };
            // Direct, native-order storage at four bytes per float, because glVertexAttribPointer
            // reads this client memory in the platform byte order.
            ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
            vbb.order(ByteOrder.nativeOrder());
            vertexBuffer= vbb.asFloatBuffer();
            // put leaves the position at the end, so the buffer is rewound to 0 so that GL reads
            // from the first vertex; calling through Buffer binds to Buffer.position(int).
            vertexBuffer.put(vertices);
            ((Buffer) vertexBuffer).position(0);
            //贴图坐标
            float[] texcoor=new float[]{
                    texture.getLeftU(),texture.getBottomV(),
                    texture.getRightU(),texture.getBottomV(),
                    texture.getRightU(),texture.getTopV(),
                    texture.getRightU(),texture.getTopV(),
                    texture.getLeftU(),texture.getTopV(),
                    texture.getLeftU(),texture.getBottomV()
            };
            //纹理坐标缓存构建
            ByteBuffer tbb=ByteBuffer.allocateDirect(texcoor.length*4);
            tbb.order(ByteOrder.nativeOrder());
            texCoordBuffer=tbb.asFloatBuffer();
            texCoordBuffer.put(texcoor);
            ((Buffer) texCoordBuffer).position(0);

    }

    public void setTexture(TextureRegion tr){
        texture=tr;
        buildBuffers();
    }

    /**
     * Any location that is still 0 or below is looked up again, so calling this from every draw
     * costs GL queries only until each location is positive.
     */
    private void initLocations() {
        if(program==0) {
            program = ShaderManager.getRectProgram();
        }
        if(positionLocation<=0)
            positionLocation=GLES20.glGetAttribLocation(program,"aPosition");
        if(texCoordLocation<=0)
            texCoordLocation=GLES20.glGetAttribLocation(program,"aTexCoor");
        if(mvpLocation<=0)
            mvpLocation=GLES20.glGetUniformLocation(program,"uMVPMatrix");
        if(discardLocation<=0)
            discardLocation=GLES20.glGetUniformLocation(program,"uUseDiscard");
    }

    @Override
    public void draw(Camera camera) {
        copyM();
        initLocations();
        GLES20.glUseProgram(program);
        // The MVP is built by the camera from the model matrix held by the MatrixStack singleton.
        GLES20.glUniformMatrix4fv(mvpLocation,1,false,camera.getMvpMatrix(MatrixStack.getInstance().getMMatrix()),0);
        GLES20.glUniform1i(discardLocation,discardFlag);
        // 为画笔指定顶点位置数据
        GLES20.glVertexAttribPointer(positionLocation,3,
                GLES20.GL_FLOAT, false, 12, vertexBuffer);
        // 为画笔指定顶点纹理数据
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        // The strides of 12 and 8 used above are three and two floats of 4 bytes, matching the
        // tightly packed arrays from buildBuffers.
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Binds the region's texture on unit 0, the unit made active just above.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTexture().getId());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES,0,vertexCount);
        // Disabling both arrays after the draw keeps them from staying enabled for later draws
        // that use other programs.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }
}
