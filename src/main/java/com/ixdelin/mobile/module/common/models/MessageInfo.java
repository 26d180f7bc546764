/*
 * Holds one message as parsed by Gson in CommonApiManager.getMessages, where a MaxResponse wraps
 * these messages. There are no setters, so Gson fills the private fields directly.
 */
package com.ixdelin.mobile.module.common.models;

public class MessageInfo {

    private String createdAt;
    private String mallName;
    private String message;
    private String content;
    private String productIcon;
    private int messageType;
    private String orderId;
    private String platform;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMallName() {
        return mallName;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlatform() {
        return platform;
    }
}
