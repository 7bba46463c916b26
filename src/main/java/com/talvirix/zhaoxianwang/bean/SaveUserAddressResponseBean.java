package com.talvirix.zhaoxianwang.bean;

/**
 * Data of UserInfo/SaveUserAddress. AddAddressActivity reads nothing from it, so it has no fields.
 */
public class SaveUserAddressResponseBean {

}
