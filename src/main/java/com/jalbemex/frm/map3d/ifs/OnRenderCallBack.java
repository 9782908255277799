/*
 * Callback fired when rendering finishes, with a flag for the first pass.
 */
package com.jalbemex.frm.map3d.ifs;

public interface OnRenderCallBack
{
    /**
     * 渲染完成时回调函数
     * @param pFirstTime
     */
    void onRenderOver(boolean pFirstTime);

}
