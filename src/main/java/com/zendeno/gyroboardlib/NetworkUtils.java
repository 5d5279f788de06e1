/*
 * Two independent connectivity checks: one asks the system for the active network's state, the
 * other tests reachability by opening a TCP connection to a fixed public host.
 */
package com.zendeno.gyroboardlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class NetworkUtils {
    public final static String TAG = NetworkUtils.class.getSimpleName();

    /**
     * 網路是否已連線
     */
    public static boolean isConnected(Context context) {
        try {
            // A null context or a missing network-state permission throws here; every exception is
            // logged and turned into false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            }
        } catch (Exception ex) {
            Log.w(TAG, ex.getMessage());
        }
        return false;
    }

    /**
     * 連接是否可用
     */
    public static boolean connectionReachable() {
        Socket s = null;
        boolean reachable = false;
        try {
            // Blocks the calling thread with no explicit timeout until the connection succeeds or
            // fails, so it must not run on the main thread; DNS or connect failures leave
            // reachable false.
            s = new Socket("google.com", 80);
            reachable = s.isConnected();
        } catch (UnknownHostException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
        return reachable;
    }
}
