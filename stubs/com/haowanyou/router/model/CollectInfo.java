/*
 * Stand-in for the host's component router (not rebuilt): one error report for collection.
 */
package com.haowanyou.router.model;

public class CollectInfo {
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
