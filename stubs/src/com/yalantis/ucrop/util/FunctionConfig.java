// Stand-in for the picture picker's FunctionConfig (com.yalantis.ucrop, not served by any
// registry), written from this project's callers and the first commit's PictureConfig.
package com.yalantis.ucrop.util;

import java.io.Serializable;

/**
 * What the picture picker offers; PictureConfig hands it to the picker's activities as the
 * intent extra "function_config".
 */
public class FunctionConfig implements Serializable {
    /** Pictures; the one type the picker lists. */
    public static final int TYPE_IMAGE = 1;
    /** Several pictures, confirmed with the done button. */
    public static final int MODE_MULTIPLE = 1;
    /** One picture, taken by a tap. */
    public static final int MODE_SINGLE = 2;

    private int type = TYPE_IMAGE;
    private int selectMode = MODE_MULTIPLE;
    private boolean showCamera;
    private boolean enablePreview;
    private boolean compress;
    private int maxSelectNum = 9;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    /** A camera cell first in the grid, whose photo is picked. */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /** A tap on a picture shows it large; its corner mark picks it. */
    public void setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    /** Picked pictures come back with a smaller JPEG copy as their compress path. */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }
}
