/*
 * Draws a text label as a textured quad of two triangles whose image comes from a TextureRegion.
 * Once setTextureRegion supplies a region, updateBuffers sizes the quad to a fixed height of 4.5
 * units with width from the region's aspect ratio, centered on the origin in x and y at the
 * center's z, and fills direct FloatBuffers of positions and matching texture coordinates. The
 * center's x and y are not applied to the vertices.
 */
package com.jalbemex.frm.map3d.model;

import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.helper.TextureRegion;
import com.jalbemex.frm.map3d.math.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextLabel extends BaseModel {
	
	private Vector3 center;
	
	private Vector3 topLeft;

	private Vector3 bottomRight;
	
	private Color4 textColor;
	
	private Color4 fillColor;
	
	private TextureRegion texture;
	
	private float[] vertices;
	
	private float[] texCoords;
	
	/**
	 * RGBA copy of the constructor color as plain floats.
	 */
	private float[] color = new float[4];

	FloatBuffer vertexBuffer;

	FloatBuffer texCoordBuffer;
	
	public TextLabel(Vector3 ct, Color4 color) {
		topLeft = new Vector3();
		bottomRight = new Vector3();
		
		center = ct;
		textColor = color;
		// Both colors reference the same Color4 object.
		fillColor = color;
		
		this.color[0] = color.getR();
		this.color[1] = color.getG();
		this.color[2] = color.getB();
		this.color[3] = color.getA();
		
		// The texture is still null here, so this call builds nothing; vertices and buffers stay
		// null until setTextureRegion is called.
		updateBuffers();
	}

	public Vector3 getPosition() {
		return center;
	}
	
	public Vector3 getTopLeft() {
		return topLeft;
	}
	
	public Vector3 getBottomRight() {
		return bottomRight;
	}
	
	public void setTextureRegion(TextureRegion texture) {
		this.texture = texture;
		
		updateBuffers();
	}
	
	private void updateBuffers() {		
		// bottom-left, bottom-right, top-right, top-right, top-left, bottom-left
		if (texture != null) {		
			float h = 4.5f;
			// Example: a 64x16 region gives w = 4.5 * 64 / 16 = 18, so x runs from -9 to 9 and y
			// from -2.25 to 2.25.
			float w = h * texture.getWidth() / texture.getHeight();
			float[] verticesd = new float[] {
				-w / 2, -h / 2, center.z,	// bottom-left
				w / 2, -h / 2, center.z,	// bottom-right
				w / 2, h / 2, center.z,		// top-right 
				w / 2, h / 2, center.z,     // top-right
				-w / 2, h / 2, center.z,	// top-left 
				-w / 2, -h / 2, center.z,	// bottom-left
			};
			vertices = verticesd;
			
			// Corner points in the same local space as the vertices, recomputed on each texture
			// change.
			topLeft.set(-w / 2, h / 2, center.z);
			bottomRight.set(w / 2, -h / 2, center.z);
			
			ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();
			vertexBuffer.put(vertices);
			vertexBuffer.position(0);
			
			// texture coordinates in the same vertex order
			float[] texCoordsd = new float[] {
				texture.getLeftU(), texture.getBottomV(),
			    texture.getRightU(), texture.getBottomV(),
			    texture.getRightU(), texture.getTopV(),
			    texture.getRightU(), texture.getTopV(),
			    texture.getLeftU(), texture.getTopV(),
			    texture.getLeftU(), texture.getBottomV()
			};
			texCoords = texCoordsd;
			
			ByteBuffer cbb = ByteBuffer.allocateDirect(texCoords.length * 4);
			cbb.order(ByteOrder.nativeOrder());
			texCoordBuffer = cbb.asFloatBuffer();
			texCoordBuffer.put(texCoords);
			texCoordBuffer.position(0);
		}
	}
	
	public float[] getVertices() {
		return vertices;
	}
	
	public float[] getTexCoords() {
		return texCoords;
	}
	
	public FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	public FloatBuffer getTexCoordBuffer() {
		return texCoordBuffer;
	}
	
	public int getTextureId() {
		// Requires setTextureRegion first; with no region this dereferences null.
		return this.texture.getTexture().getId();
	}
}
