/*
 * Stand-in for the host's component router (not rebuilt): the data collection component's call
 * for a network or download error.
 */
package com.haowanyou.router.protocol.function;

import com.haowanyou.router.model.CollectInfo;

public interface CollectionProtocol {
    void networkError(CollectInfo info);
}
