package com.talvirix.zhaoxianwang.bean;

/**
 * Data of Orders/OrderReloadPay: the same answer as Orders/CreateOrder.
 */
public class OrderReloadPayResponseBean extends CreateOrderResponseBean {
}
