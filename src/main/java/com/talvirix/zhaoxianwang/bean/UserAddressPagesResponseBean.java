/*
 * Response data for a page of the user's addresses. The list holds one DataList per address, and
 * its fields come back from the server unchanged. Each DataList is Serializable, so a single
 * address can be handed whole to another screen as an extra. The accessors only read and write
 * fields.
 */
package com.talvirix.zhaoxianwang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of UserInfo/UserAddressPages.
 */
public class UserAddressPagesResponseBean {

    /**
     * Addresses on the requested page; it is null if the response carries no list.
     */
    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * Serializable: sent as the "addressData" and "updateAddressData" extras.
     */
    public static class DataList implements Serializable {

        /**
         * Every field of this record is a String, int or boolean, so Java serialization can write
         * the whole address. A new field of a type that is not serializable would make writing the
         * extra throw NotSerializableException.
         */
        private String id;
        /**
         * Name of the person at this address, shown with phoneNumber and sex.
         */
        private String userName;
        /**
         * 1 man, 2 woman.
         */
        private int sex;
        private String phoneNumber;
        /**
         * The place is held in separate strings: country, province, city and area, then
         * detailAddress and roomNumber. No field here joins them into one line.
         */
        private String country;
        private String province;
        private String city;
        private String area;
        private String detailAddress;
        private String roomNumber;
        /**
         * Under JavaBeans naming, isDefault() and setDefault() describe a property called default,
         * not isDefault. Any code that maps fields by accessor name sees it under that name.
         */
        private boolean isDefault;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }
    }
}
