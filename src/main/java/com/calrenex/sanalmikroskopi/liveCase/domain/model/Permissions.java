/*
 * Plain holder of six boolean permission flags, each false unless set through the full constructor
 * or its own setter. Getters and setters read and write the fields directly with no checks, and
 * nothing here links one flag to another, so any combination of values may be stored. The
 * no-argument constructor gives an all-false object that the setters can then fill in one flag at
 * a time.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model;

public class Permissions {

    private boolean inAppNotificationPerm = false;
    private boolean imgTransferCallNotificationPerm= false;
    private boolean smsPerm= false;
    private boolean setAnotherUserMyCalendarAlarmPerm= false;
    private boolean workInSharedScreensNotificationPerm= false;
    private boolean phoneCallPerm= false;

    /**
     * Keeps every field at its false initializer.
     */
    public Permissions() {
    }

    /**
     * Arguments follow the field order; all six are booleans, so passing two of them in swapped
     * order still compiles and silently sets the wrong flags.
     */
    public Permissions(boolean inAppNotificationPerm, boolean imgTransferCallNotificationPerm, boolean smsPerm, boolean setAnotherUserMyCalendarAlarmPerm, boolean workInSharedScreensNotificationPerm, boolean phoneCallPerm) {
        this.inAppNotificationPerm = inAppNotificationPerm;
        this.imgTransferCallNotificationPerm = imgTransferCallNotificationPerm;
        this.smsPerm = smsPerm;
        this.setAnotherUserMyCalendarAlarmPerm = setAnotherUserMyCalendarAlarmPerm;
        this.workInSharedScreensNotificationPerm = workInSharedScreensNotificationPerm;
        this.phoneCallPerm = phoneCallPerm;
    }

    public boolean isInAppNotificationPerm() {
        return inAppNotificationPerm;
    }

    public void setInAppNotificationPerm(boolean inAppNotificationPerm) {
        this.inAppNotificationPerm = inAppNotificationPerm;
    }

    public boolean isImgTransferCallNotificationPerm() {
        return imgTransferCallNotificationPerm;
    }

    public void setImgTransferCallNotificationPerm(boolean imgTransferCallNotificationPerm) {
        this.imgTransferCallNotificationPerm = imgTransferCallNotificationPerm;
    }

    public boolean isSmsPerm() {
        return smsPerm;
    }

    public void setSmsPerm(boolean smsPerm) {
        this.smsPerm = smsPerm;
    }

    public boolean isSetAnotherUserMyCalendarAlarmPerm() {
        return setAnotherUserMyCalendarAlarmPerm;
    }

    /**
     * The doubled set prefix comes from the field name itself starting with set.
     */
    public void setSetAnotherUserMyCalendarAlarmPerm(boolean setAnotherUserMyCalendarAlarmPerm) {
        this.setAnotherUserMyCalendarAlarmPerm = setAnotherUserMyCalendarAlarmPerm;
    }

    public boolean isWorkInSharedScreensNotificationPerm() {
        return workInSharedScreensNotificationPerm;
    }

    public void setWorkInSharedScreensNotificationPerm(boolean workInSharedScreensNotificationPerm) {
        this.workInSharedScreensNotificationPerm = workInSharedScreensNotificationPerm;
    }

    public boolean isPhoneCallPerm() {
        return phoneCallPerm;
    }

    public void setPhoneCallPerm(boolean phoneCallPerm) {
        this.phoneCallPerm = phoneCallPerm;
    }
}
