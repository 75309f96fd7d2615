/*
 * Stand-in for the APK expansion downloader library (outside code no registry serves), written
 * from its callers: only the members they use. Its service asks the licence server for the
 * files' addresses; the licence server's stand-in always refuses, so the service reports
 * state 15 (failed, unlicensed) to the connected client.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
    int STATE_FETCHING_URL = 2;
    int STATE_FAILED_UNLICENSED = 15;

    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
