/*
 * Holds an image region's width, height, bin and image type. The type is kept both as an int and
 * as an ASI_IMG_TYPE wrapper, and both constructors and both type setters update the two together
 * so they stay equal.
 */
package com.norsarex;

public class ASIROIFormat {
    private int imgWidth;
    private int imgHeight;
    private int iBin;
    private int imgType;
    private ASIConstants.ASI_IMG_TYPE asiImgType;

    public ASIROIFormat(int imgWidth, int imgHeight, int iBin, int imgType) {
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.iBin = iBin;
        this.imgType = imgType;
        this.asiImgType=new ASIConstants.ASI_IMG_TYPE(imgType);
    }
    /**
     * The given wrapper is stored as-is. Its public value can still be changed through the
     * caller's reference, while imgType keeps the value copied here.
     */
    public ASIROIFormat(int imgWidth, int imgHeight, int iBin, ASIConstants. ASI_IMG_TYPE asiImgType) {
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.iBin = iBin;
        this.imgType = asiImgType.value;
        this.asiImgType=asiImgType;
    }



    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getiBin() {
        return iBin;
    }

    public void setiBin(int iBin) {
        this.iBin = iBin;
    }

    public int getImgType() {
        return imgType;
    }

    /**
     * Builds a fresh wrapper instead of editing the old one, so a wrapper already returned by
     * getAsiImgType is left unchanged.
     */
    public void setImgType(int imgType) {
        this.imgType = imgType;
        this.asiImgType=new ASIConstants.ASI_IMG_TYPE(this.imgType);
    }

    public ASIConstants.ASI_IMG_TYPE getAsiImgType() {
        return asiImgType;
    }

    /**
     * A null argument throws NullPointerException when value is read, after asiImgType has already
     * been replaced.
     */
    public void setAsiImgType(ASIConstants.ASI_IMG_TYPE asiImgType) {
        this.asiImgType = asiImgType;
        this.imgType = asiImgType.value;
    }
}
