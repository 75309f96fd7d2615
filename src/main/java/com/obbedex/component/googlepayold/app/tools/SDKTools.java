/*
 * Holds the order being paid in one lazily created instance. PaymentPresenterImpl.createOrder
 * reads it without a null check, so it must be set first, while sendProduct sends "" for a missing
 * order.
 */
package com.obbedex.component.googlepayold.app.tools;

import com.jalvivel.foundation.bean.RechargeOrderDetail;

/**
 * Holds the order that is being paid.
 */
public class SDKTools {
    private static SDKTools instance;
    private RechargeOrderDetail rechargeOrderDetail;

    public static synchronized SDKTools getInstance() {
        if (instance == null) {
            instance = new SDKTools();
        }
        return instance;
    }

    public RechargeOrderDetail getRechargeOrderDetail() {
        return rechargeOrderDetail;
    }

    public void setRechargeOrderDetail(RechargeOrderDetail rechargeOrderDetail) {
        this.rechargeOrderDetail = rechargeOrderDetail;
    }
}
