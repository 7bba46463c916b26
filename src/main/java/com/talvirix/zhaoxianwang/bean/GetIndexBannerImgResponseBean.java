package com.talvirix.zhaoxianwang.bean;

/**
 * One banner of Index/GetBannerImageList (a bare list).
 */
public class GetIndexBannerImgResponseBean {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
