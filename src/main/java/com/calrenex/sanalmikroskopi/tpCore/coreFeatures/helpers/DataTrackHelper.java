/*
 * Two static utilities: one reads Android TrafficStats byte counters for this app's uid and logs
 * them, the other formats a millisecond span as zero-padded hours, minutes and seconds.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers;

import android.net.TrafficStats;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class DataTrackHelper {


    // get how much data consumed in app
    public static long[] getConsumedMobileData() {
        // The device-wide mobile and total received counters are only logged, never returned.
        Log.e(Constants.appTag, "bytes recvd" + TrafficStats.getMobileRxBytes());
        Log.e(Constants.appTag, "\"Total\", \"Bytes received\"" + TrafficStats.getTotalRxBytes());
        // Uid counters include all traffic of this app's uid across network types and count since
        // device boot; they may be TrafficStats.UNSUPPORTED (-1) where unsupported.
        long bytesReceived = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        long bytesSent = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        Log.v(Constants.appTag, "Send :" + bytesSent + ", Received :" + bytesReceived);

        // Index 0 holds bytes received and index 1 holds bytes sent.
        return new long[]{bytesReceived, bytesSent};
    }

    // formats elapsed milliseconds as HH:mm:ss
    public static String prettifyElapsedTime(long elapsedMilliseconds) {
        // Minutes and seconds subtract the whole hours and whole minutes already counted: 3725000
        // ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so "01:02:05". Hours do not wrap,
        // so 90000000 ms gives "25:00:00".
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(elapsedMilliseconds),
                TimeUnit.MILLISECONDS.toMinutes(elapsedMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedMilliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(elapsedMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMilliseconds)));
        return hms;
    }

}
