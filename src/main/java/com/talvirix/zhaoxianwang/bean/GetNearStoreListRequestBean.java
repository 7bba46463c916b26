package com.talvirix.zhaoxianwang.bean;

/**
 * Body of Store/GetNearStoreList. The app has no location code, so the request carries no fields
 * and is sent as {}; the server answers with its stores nearest first.
 */
public class GetNearStoreListRequestBean {
}
