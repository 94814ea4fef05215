/*
 * Forwards each connectivity broadcast to the static handler on ImgTransferActivity as a Message
 * whose Bundle carries the type "networkTypeChange" and the status from
 * NetworkUtil.getConnectivityStatus; with no handler set, the broadcast is dropped.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(ImgTransferActivity.mHandler != null) {
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putString("messageType", "networkTypeChange");
            data.putInt("message", NetworkUtil.getConnectivityStatus(context));
            msg.setData(data);
            // Checked again because the static field can be cleared between the first check and
            // the send.
            if(ImgTransferActivity.mHandler != null)
                ImgTransferActivity.mHandler.sendMessage(msg);
        }
    }
}
