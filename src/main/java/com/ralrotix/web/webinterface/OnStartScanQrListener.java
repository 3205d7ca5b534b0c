package com.ralrotix.web.webinterface;

/**
 * Hears a page asking to scan a QR code.
 */
public interface OnStartScanQrListener {
    void onStartScanQr();
}
