/*
 * Turns a 2D outline and a ShapeSkin into the vertex data of an extruded block: a triangulated top
 * face, two triangles per outline edge for the sides, a vertical segment at each corner, and
 * optional inset border points around the top. The constructor clamps the base and top heights and
 * then runs buildMesh once. buildMesh and addTriangle share vertexCount as the write cursor into
 * the parallel fillColors and focusColors arrays, while both append to the positions, normals and
 * colors lists. The getters return these lists and arrays directly.
 */
package com.jalbemex.frm.map3d.model;

import com.jalbemex.core.style.model.ShapeSkin;
import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.math.Triangulator;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.frm.map3d.util.RtmMath;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉伸面的类，构建了体块的结构，并生成了顶点数据，颜色数据
 */
public class ExtrudedPolygon {
    //侧面的顶点数据
    private float[] sideVertices;
    //填充的颜色值
    private float[] fillColors;
    //高亮的颜色值
    private float[] focusColors;
    //建筑物轮廓面对应的二维多边形数据
    private List<Vector2> outline = new ArrayList<>();
    //底部高度
    private float baseHeight = 0.f;
    //顶部高度
    private float topHeight = 0.f;
    //边线宽度
    private float borderWidth = 0.5f;
    //是否有顶部线段
    private boolean topLine = true;
    //是否显示该建筑体块
    private boolean visible = true;
    //建筑顶部面三角化后的二维顶点数据
    private List<Vector2> topVertices = new ArrayList<>();
    //边框的顶点数据
    private List<Float> borderVertices = new ArrayList<>();
    //三角形的坐标数据，将顶部面，侧面放在了一个buffer中
    private List<Float> positions = new ArrayList<>();
    //三角形的法线方向
    private List<Float> normals = new ArrayList<>();
    //点的颜色值，允许每点设置不同的颜色
    private List<Float> colors = new ArrayList<>();
    /**
     * Four floats per border point: one borderColor RGBA for each of the two points added per
     * corner.
     */
    private List<Float> borderColors = new ArrayList<>();
    //记录当前三角顶点的个数
    private int vertexCount = 0;
    /**
     * Used once, in buildMesh, to triangulate the outline.
     */
    Triangulator triangulator = new Triangulator();
    //实体颜色
    private Color4 solidColor;
    /**
     * Written unchanged into focusColors for every vertex, top and side alike, with no darkening.
     */
    private Color4 focusColor;
    //边框颜色
    private Color4 borderColor;
    //厚度
    private float thickness;
    //中心坐标
    private Vector3 center;

    /**
     * 构造函数，传入二维多边形数据和样式
     * @param center 中心点坐标
     * @param polygon 二维多边形数据
     * @param skin 样式，包含颜色、高度、边框等
     * @param focusColor 高亮颜色
     */

    public ExtrudedPolygon(Vector2 center, List<Vector2> polygon, ShapeSkin skin, String focusColor) {
        // The elements are copied into this instance's own list; the caller's list itself is not
        // kept.
        outline.addAll(polygon);
        solidColor = Color4.valueOf(skin.getSolidColorHex());
        this.focusColor = Color4.valueOf(focusColor);
        borderColor = Color4.valueOf(skin.getBorderColorHex());
        thickness = skin.getThickness();
        borderWidth = skin.getBorderWidth();

        // The base height from zSite is clamped to [0.35, 2.5]; a zSite of 0.1 becomes 0.35, and 4
        // becomes 2.5.
        baseHeight = skin.getzSite();
        if (baseHeight < 0.35) {
            baseHeight = 0.35f;
        }
        if (baseHeight > 2.5) {
            baseHeight = 2.5f;
        }
        //类别8特殊处理：底部贴地，固定厚度
        if (skin.getCategory() == 8) {
            // This runs after the clamp, so category 8 ends with baseHeight 0 even though the
            // clamp allows no less than 0.35; its topHeight is then 0.33.
            baseHeight = 0f;
            thickness = 0.33f;
        }

        topHeight = thickness + baseHeight;
        //建筑高度不得大于3个单位
        if (topHeight > 3.0f) {
            // For example, a base of 2.5 with thickness 1 gives 3.5, which is cut to 3.0. The base
            // is not lowered, so such a block is only 0.5 tall.
            topHeight = 3.0f;
        }
        //记录中心点坐标
        this.center = new Vector3(center, topHeight / 2.0f);
        topLine = skin.isHasTopLine();
        visible = skin.isShow();

        //开始构建三角形数据
        //将绘制面数据传递给三角化库，得到三角化结果
        buildMesh();

    }


    public Vector3 getCenter() {
        return center;
    }

    /**
     * 获取空间底部高度
     */
    public float getBaseHeight() {
        return baseHeight;
    }

    /**
     * 获取空间顶部高度
     */
    public float getTopHeight() {
        return topHeight;
    }

    /**
     * Each entry the triangulator returns is one triangle corner, and each outline edge adds six
     * side vertices, so vsize covers exactly the vertices written here at four floats each. A
     * square outline triangulated into 6 corners gives (6 + 4·6)·4 = 120 floats. positions,
     * normals and colors start empty because this runs only once, from the constructor.
     */
    private void buildMesh() {
        // This local list shadows the field of the same name; the field is filled one vertex at a
        // time in the loop below.
        List<Vector2> topVertices = triangulator.triangulate(outline);
        //颜色数组长度：三角形顶点个数乘以每点4个分量
        int vsize = (topVertices.size() + outline.size() * 2 * 3) * 4;
        fillColors = new float[vsize];
        focusColors = new float[vsize];
        // vertexCount is the shared cursor: top vertices take slots 0 to topVertices.size()-1, and
        // addTriangle continues from there.
        vertexCount = 0;
        //构造顶部面数据
        for (Vector2 v : topVertices) {
            positions.add(v.x);
            positions.add(v.y);
            positions.add(topHeight);
            this.topVertices.add(v);
            //顶部面法线向上
            normals.add(0.f);
            normals.add(0.f);
            normals.add(1.f);
            //顶部面颜色
            colors.add(solidColor.getR());
            colors.add(solidColor.getG());
            colors.add(solidColor.getB());
            colors.add(solidColor.getA());

            //充填色
            fillColors[vertexCount * 4] = solidColor.getR();
            fillColors[vertexCount * 4 + 1] = solidColor.getG();
            fillColors[vertexCount * 4 + 2] = solidColor.getB();
            fillColors[vertexCount * 4 + 3] = solidColor.getA();
            //高亮色
            focusColors[vertexCount * 4] = focusColor.getR();
            focusColors[vertexCount * 4 + 1] = focusColor.getG();
            focusColors[vertexCount * 4 + 2] = focusColor.getB();
            focusColors[vertexCount * 4 + 3] = focusColor.getA();
            vertexCount++;
        }
        //数据结构改为线段绘制模式
        sideVertices = new float[outline.size() * 6];
        //构造侧面体块数据
        for (int i = 0; i < outline.size(); i++) {
            // Each corner adds a vertical segment of six floats to sideVertices, top endpoint
            // first, then bottom.
            Vector2 v = outline.get(i);
            //侧面线段的上下端点
            sideVertices[i * 6] = v.x;
            sideVertices[i * 6 + 1] = v.y;
            sideVertices[i * 6 + 2] = topHeight;

            sideVertices[i * 6 + 3] = v.x;
            sideVertices[i * 6 + 4] = v.y;
            sideVertices[i * 6 + 5] = baseHeight;
            //当前点为末端点时，与首点构成侧面
            if (i == outline.size() - 1) {
                // The last corner wraps to corner 0, which closes the ring of side faces.
                Vector2 next = outline.get(0);
                Vector3 bottomCur = new Vector3(v, baseHeight);
                Vector3 topCur = new Vector3(v, topHeight);
                Vector3 bottomNext = new Vector3(next, baseHeight);
                // Each edge gets two triangles, (bottomCur, topCur, bottomNext) and (topCur,
                // topNext, bottomNext), which share the topCur–bottomNext diagonal. Their normals
                // follow from this winding order.
                addTriangle(bottomCur, topCur, bottomNext);
                Vector3 topCur1 = new Vector3(v, topHeight);
                Vector3 topNext = new Vector3(next, topHeight);
                Vector3 bottomNext1 = new Vector3(next, baseHeight);
                addTriangle(topCur1, topNext, bottomNext1);
            } else {
                Vector2 next = outline.get(i + 1);
                //处理当前点与下一个点构成的侧面
                Vector3 bottomCur = new Vector3(v, baseHeight);
                Vector3 topCur = new Vector3(v, topHeight);
                Vector3 bottomNext = new Vector3(next, baseHeight);
                addTriangle(bottomCur, topCur, bottomNext);
                Vector3 topCur1 = new Vector3(v, topHeight);
                Vector3 topNext = new Vector3(next, topHeight);
                Vector3 bottomNext1 = new Vector3(next, baseHeight);
                addTriangle(topCur1, topNext, bottomNext1);
            }

            // Border points are built only for outlines with more than three corners when topLine
            // is set; otherwise borderVertices and borderColors stay empty. Each corner adds two
            // points at topHeight: the offset of the current corner from its neighbours, and the
            // offset of the next corner from its own neighbours. Each pair therefore forms one
            // inset edge.
            if (outline.size() > 3 && topLine) {
                if (i == 0) {
                    //计算边框偏移点
                    Vector2 prev = outline.get(outline.size() - 1);
                    Vector2 cur = outline.get(i);
                    Vector2 next = outline.get(1);
                    // The offset distance is borderWidth / 10 with its sign flipped; a width of
                    // 0.5 gives -0.05.
                    Vector2 offset = RtmMath.getPL(prev, cur, next, -borderWidth / 10.f);
                    borderVertices.add(offset.x);
                    borderVertices.add(offset.y);
                    borderVertices.add(topHeight);

                    // The second point of corner 0's pair is corner 1, offset using its neighbours
                    // 0 and 2.
                    Vector2 ii = outline.get(0);
                    Vector2 i1i = outline.get(1);
                    Vector2 i2i = outline.get(2);
                    Vector2 offset1 = RtmMath.getPL(ii, i1i, i2i, -borderWidth / 10.f);
                    borderVertices.add(offset1.x);
                    borderVertices.add(offset1.y);
                    borderVertices.add(topHeight);
                } else if (i == outline.size() - 1) {
                    //计算边框偏移点
                    Vector2 prev = outline.get(i - 1);
                    Vector2 cur = outline.get(i);
                    // Corner 0 serves as the following neighbour of the last corner.
                    Vector2 next = outline.get(0);
                    Vector2 offset = RtmMath.getPL(prev, cur, next, -borderWidth / 10.f);
                    borderVertices.add(offset.x);
                    borderVertices.add(offset.y);
                    borderVertices.add(topHeight);

                    Vector2 ii = outline.get(i);
                    // The second point for the last corner is corner 0, offset using its
                    // neighbours, the last corner and corner 1.
                    Vector2 i1i = outline.get(0);
                    Vector2 i2i = outline.get(1);
                    Vector2 offset1 = RtmMath.getPL(ii, i1i, i2i, -borderWidth / 10.f);
                    borderVertices.add(offset1.x);
                    borderVertices.add(offset1.y);
                    borderVertices.add(topHeight);
                } else {
                    //计算边框偏移点
                    Vector2 prev = outline.get(i - 1);
                    Vector2 cur = outline.get(i);
                    Vector2 next = outline.get(i + 1);
                    Vector2 offset = RtmMath.getPL(prev, cur, next, -borderWidth / 10.f);
                    borderVertices.add(offset.x);
                    borderVertices.add(offset.y);
                    borderVertices.add(topHeight);

                    Vector2 ii = outline.get(i);
                    Vector2 i1i = outline.get(i + 1);
                    Vector2 i2i;
                    // In this branch i is at most size-2, so the wrap to corner 0 happens only for
                    // the second-to-last corner.
                    if (i + 2 >= outline.size()) {
                        i2i = outline.get(0);
                    } else {
                        i2i = outline.get(i + 2);
                    }
                    Vector2 offset1 = RtmMath.getPL(ii, i1i, i2i, -borderWidth / 10.f);
                    borderVertices.add(offset1.x);
                    borderVertices.add(offset1.y);
                    borderVertices.add(topHeight);
                }
                // Two colors per corner, one for each point added above, which keeps borderColors
                // at 4/3 the length of borderVertices.
                borderColors.add(borderColor.getR());
                borderColors.add(borderColor.getG());
                borderColors.add(borderColor.getB());
                borderColors.add(borderColor.getA());

                borderColors.add(borderColor.getR());
                borderColors.add(borderColor.getG());
                borderColors.add(borderColor.getB());
                borderColors.add(borderColor.getA());

            }


        }

    }

    /**
     * Appends one flat-shaded triangle: the same normal on all three vertices, with side RGB at
     * 75% of solidColor. Advances vertexCount by 3; calls beyond the count sized in buildMesh
     * overflow fillColors.
     */
    private void addTriangle(Vector3 vertexA, Vector3 vertexB, Vector3 vertexC) {
        positions.add(vertexA.x);
        positions.add(vertexA.y);
        positions.add(vertexA.z);

        positions.add(vertexB.x);
        positions.add(vertexB.y);
        positions.add(vertexB.z);

        positions.add(vertexC.x);
        positions.add(vertexC.y);
        positions.add(vertexC.z);
        //计算法线
        Vector3 normal = RtmMath.vectorNormal(RtmMath.calculateFaceNormal(vertexA, vertexB, vertexC));
        for (int i = 0; i < 3; i++) {
            normals.add(normal.x);
            normals.add(normal.y);
            normals.add(normal.z);

            // Only RGB is darkened; alpha stays as in solidColor.
            colors.add(solidColor.getR() * 0.75f);
            colors.add(solidColor.getG() * 0.75f);
            colors.add(solidColor.getB() * 0.75f);
            colors.add(solidColor.getA());
            //充填色
            fillColors[vertexCount * 4] = solidColor.getR() * 0.75f;
            fillColors[vertexCount * 4 + 1] = solidColor.getG() * 0.75f;
            fillColors[vertexCount * 4 + 2] = solidColor.getB() * 0.75f;
            fillColors[vertexCount * 4 + 3] = solidColor.getA();
            //高亮色
            focusColors[vertexCount * 4] = focusColor.getR();
            focusColors[vertexCount * 4 + 1] = focusColor.getG();
            focusColors[vertexCount * 4 + 2] = focusColor.getB();
            focusColors[vertexCount * 4 + 3] = focusColor.getA();

            vertexCount++;
        }

    }

    public boolean isHasTopLine() {
        return topLine;
    }

    public boolean isShow() {
        return visible;
    }

    /**
     * The triangulated top corners, three per triangle, in the order the triangulator returned
     * them.
     */
    public List<Vector2> getTopVertices() {
        return topVertices;
    }

    /**
     * 获取法线向量数据，用于光源照明计算
     */
    public List<Float> getNormals() {
        return normals;
    }

    /**
     * Three floats per point and two points per corner, all at topHeight.
     */
    public List<Float> getBorderVertices() {
        return borderVertices;
    }

    /**
     * 获取三角形面顶点数据
     */
    public List<Float> getPositions() {
        // Top-face vertices come first, then six per outline edge, at three floats each.
        // getNormals and getColors follow the same vertex order, with three and four floats per
        // vertex.
        return positions;
    }

    /**
     * 获取顶点颜色数据
     */
    public List<Float> getColors() {
        return colors;
    }

    /**
     * 高亮色
     */
    public float[] getFocusColors() {
        // Same size and vertex order as getFillColors, holding focusColor at every vertex.
        return focusColors;
    }

    /**
     * 填充颜色
     */
    public float[] getFillColors() {
        // The same values as getColors, as a flat array with four floats per vertex.
        return fillColors;
    }

    /**
     * 获取侧面点数据
     */
    public float[] getSideVertices() {
        // Six floats per corner, top endpoint then bottom, in outline order.
        return sideVertices;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public List<Float> getBorderColors() {
        return borderColors;
    }

}
