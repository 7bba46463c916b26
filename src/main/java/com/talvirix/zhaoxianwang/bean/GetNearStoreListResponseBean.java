package com.talvirix.zhaoxianwang.bean;

/**
 * One store of Store/GetNearStoreList. The chosen store is kept in SharedPreferences as fastjson
 * text under "selectStore", so the class keeps a public no-argument constructor and bean accessors.
 */
public class GetNearStoreListResponseBean {

    private String id;
    private String name;
    private String logo;
    /**
     * In metres.
     */
    private double distance;
    private double deliveryPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public GetNearStoreListResponseBean() {
    }
}
