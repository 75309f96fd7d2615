/*
 * Stand-in for the host's component router (not rebuilt): what the host and other components
 * call on the OBB component.
 */
package com.haowanyou.router.protocol.function;

public interface ObbProtocol {
    void setPublicKey(String key);

    void checkObb();
}
