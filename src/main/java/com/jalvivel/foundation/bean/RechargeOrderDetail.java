/*
 * An immutable order: every field is set once in the constructor and only read afterwards.
 * SDKTools holds the pending one. PaymentPresenterImpl.createOrder turns each field into a string
 * parameter of the create-order request, while sendProduct reads only appOrderNumber.
 */
package com.jalvivel.foundation.bean;

import java.math.BigDecimal;

/**
 * One recharge order as the game asks for it.
 */
public class RechargeOrderDetail {
    private String appOrderNumber;
    /**
     * cash and payCash are sent through String.valueOf, which keeps the scale: 1.99 goes as
     * "1.99", 1.990 as "1.990", and a null as "null".
     */
    private BigDecimal cash;
    private BigDecimal payCash;
    /**
     * Sent as decimal text, so an amount of 1 goes as "1".
     */
    private int amount;
    private String userId;
    private String ext;
    private String orderCallBackUrl;
    private String channel;
    private String serverId;
    private String productId;
    private String payType;
    private String mobile;
    private String payChannelId;
    private String productName;

    /**
     * Fourteen positional arguments, ten of them Strings, so swapping two strings still compiles;
     * the order here matches the field order above.
     */
    public RechargeOrderDetail(String appOrderNumber, BigDecimal cash, BigDecimal payCash, int amount,
                               String userId, String ext, String orderCallBackUrl, String channel,
                               String serverId, String productId, String payType, String mobile,
                               String payChannelId, String productName) {
        this.appOrderNumber = appOrderNumber;
        this.cash = cash;
        this.payCash = payCash;
        this.amount = amount;
        this.userId = userId;
        this.ext = ext;
        this.orderCallBackUrl = orderCallBackUrl;
        this.channel = channel;
        this.serverId = serverId;
        this.productId = productId;
        this.payType = payType;
        this.mobile = mobile;
        this.payChannelId = payChannelId;
        this.productName = productName;
    }

    public String getAppOrderNumber() {
        return appOrderNumber;
    }

    public BigDecimal getCash() {
        return cash;
    }

    public BigDecimal getPayCash() {
        return payCash;
    }

    public int getAmount() {
        return amount;
    }

    public String getUserId() {
        return userId;
    }

    public String getExt() {
        return ext;
    }

    public String getOrderCallBackUrl() {
        return orderCallBackUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPayType() {
        return payType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPayChannelId() {
        return payChannelId;
    }

    public String getProductName() {
        return productName;
    }
}
