package com.calrenex.sanalmikroskopi.consultation.model;

/**
 * Single callback that opens the receiver experts list.
 */
public interface ConsDetailReceiverOpenerInterface {

    /**
     * Opens the receiver experts list.
     */
    void openReceiverExperts();
}
