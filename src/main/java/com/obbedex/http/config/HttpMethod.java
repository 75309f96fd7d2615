/*
 * Chooses how HttpUtility sends params: GET as a URL query, anything else as a form POST.
 */
package com.obbedex.http.config;

public enum HttpMethod {
    GET,
    POST
}
