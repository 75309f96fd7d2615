/*
 * Scheme prefixes, with "://" included, that getSdkServerUrl puts directly before a bare domain.
 */
package com.jalvivel.foundation.config;

/**
 * The schemes the SDK's requests can go over.
 */
public class NetWorkEnvConstants {
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
}
