/*
 * Stand-in for the APK expansion downloader library (outside code no registry serves), written
 * from its callers: only the members they use. Its service asks the licence server for the
 * files' addresses; the licence server's stand-in always refuses, so the service reports
 * state 15 (failed, unlicensed) to the connected client.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final String EXTRA_PENDING_INTENT = "EPI";

    /**
     * Starts the download service, which then checks the licence and downloads.
     */
    public static void startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass) {
        // Unlike the library, which first checks whether the files are already present and returns
        // a result code, this always starts the service and returns nothing.
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(intent);
    }

    /**
     * The client's end: binds the service and hands each state it sends to the client.
     */
    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only state changes reach the client here; the library's handler also passes on
                // progress messages.
                if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                    client.onDownloadStateChanged(msg.arg1);
                }
            }
        });
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                client.onServiceConnected(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context context) {
                context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void disconnect(Context context) {
                context.unbindService(connection);
            }
        };
    }
}
