/*
 * Stand-in for the APK expansion downloader library (outside code no registry serves), written
 * from its callers: only the members they use. Its service asks the licence server for the
 * files' addresses; the licence server's stand-in always refuses, so the service reports
 * state 15 (failed, unlicensed) to the connected client.
 */
package com.google.android.vending.expansion.downloader;

/**
 * How far a download is: bytes in all, bytes done, bytes a second.
 */
public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public float mCurrentSpeed;

    /**
     * The library's constructor also takes a time remaining; this one does not.
     */
    public DownloadProgressInfo(long overallTotal, long overallProgress, float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mCurrentSpeed = currentSpeed;
    }
}
