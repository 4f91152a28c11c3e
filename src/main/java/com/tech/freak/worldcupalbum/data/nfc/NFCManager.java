/*
 * Answers NFC capability queries using the default adapter from the application context.
 */
package com.tech.freak.worldcupalbum.data.nfc;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;

import com.tech.freak.worldcupalbum.main.StickerCounterApp;

public class NFCManager {

    /**
     * True only when the device declares the NFC feature and a default adapter exists.
     */
    public boolean isNFCAvailable() {
        PackageManager manager = StickerCounterApp.APP.getPackageManager();
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(StickerCounterApp.APP);
        return (manager.hasSystemFeature(PackageManager.FEATURE_NFC) && nfcAdapter != null);
    }

    public NfcAdapter getNFCAdapter(Context context) {
        return NfcAdapter.getDefaultAdapter(context);
    }

    /**
     * isNdefPushEnabled exists only from Jelly Bean on, so callers must check the API level before
     * calling this.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean isBeamEnabled() {
        // This assumes an adapter exists; check isNFCAvailable first, because a null adapter here
        // throws.
        NfcAdapter nfcAdapter = getNFCAdapter(StickerCounterApp.APP);
        return nfcAdapter.isNdefPushEnabled();
    }

    public boolean isNFCEnabled() {
        NfcAdapter nfcAdapter = getNFCAdapter(StickerCounterApp.APP);
        return nfcAdapter.isEnabled();
    }
}
