/*
 * Stand-in for the APK expansion downloader library (outside code no registry serves), written
 * from its callers: only the members they use. Its service asks the licence server for the
 * files' addresses; the licence server's stand-in always refuses, so the service reports
 * state 15 (failed, unlicensed) to the connected client.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The library's interface also has pause, continue and abort requests.
 */
public interface IDownloaderService {
    /**
     * Tells the service where to send its state and progress.
     */
    void onClientUpdated(Messenger clientMessenger);
}
