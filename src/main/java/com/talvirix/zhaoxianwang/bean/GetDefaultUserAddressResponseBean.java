package com.talvirix.zhaoxianwang.bean;

/**
 * Data of UserInfo/GetDefaultUserAddress: one address, with the same keys as an address of
 * UserInfo/UserAddressPages. OrderPayActivity also fills one from a picked address.
 */
public class GetDefaultUserAddressResponseBean extends UserAddressPagesResponseBean.DataList {
}
