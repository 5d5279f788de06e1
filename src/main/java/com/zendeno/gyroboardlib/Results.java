/*
 * Collects integer result codes, zero for success and negative values for failures, together with
 * SportDailySummary, a mutable holder for one day's activity totals and their targets. The codes
 * are plain constants with no lookup or message table, so callers compare against them directly.
 * The summary class only stores and returns values, except that its record time can never be left
 * null.
 */
package com.zendeno.gyroboardlib;

import java.util.Date;

public class Results {
    /**
     * OK is the only non-negative code here; every failure constant below is negative, so for
     * these codes a sign check separates success from failure.
     */
    public static final int OK = 0;

    public static final int Error_Generic = -1;

    /**
     * The values are neither contiguous nor strictly grouped by range, so callers must compare
     * against the named constants rather than infer a category from the number.
     */
    public static final int Error_InvalidParameterFormat = -101;
    public static final int Error_InvalidParameters = -92;
    public static final int Error_NoActionInParameter = -111;
    public static final int Error_NoMatchedAction = -112;
    public static final int Error_MissingRequiredParameters = -113;
    public static final int Error_NotSupported = -114;
    public static final int Error_InternalOperation = -115;

    public static final int Error_SynchronizationIsRunning = -501;
    public static final int Error_UnableConnectToDatabase = -2001;
    public static final int Error_LoginDevice = -3001;
    public static final int Error_RemoteErrorWithMessage = -9101;
    public static final int Error_EmailIsNotExisted = -91217;

    public static final int Error_UserNotExisted = -1001;
    public static final int Error_UserIsExisted = -1002;
    public static final int Error_UserNotLoggedIn = -1003;
    public static final int Error_ErroAccountOrPassword = -1004;
    public static final int Error_ErroVerifyCode = -1014;
    public static final int Error_DataNotExisted = -1101;
    public static final int Error_DataIsExisted = -1102;

    public static final int Error_InvalidFormatLength = -961;
    public static final int Error_InvalidFormatCharacter = -962;

    public static final int Error_DatabaseOperatorNotReady = -91001;
    public static final int Error_DatabaseNotOpened = -91002;
    public static final int Error_DatabaseOperation = -91003;
    public static final int Error_DatabaseDataNotExisted = -91004;
    public static final int Error_DatabaseDataIsExisted = -91005;
    public static final int Error_ProfileNotExisted = -91007;
    public static final int Error_ServerNotResponse = -9401;
    public static final int Error_UnableToAnalyzeData = -9402;

    /**
     * Every setter stores its argument unchanged with no range check. Negative or inconsistent
     * totals are kept as given, for example walk plus run steps not adding up to total steps.
     */
    public static class SportDailySummary {
        private int mDataID = 0;

        private int mUserID = 0;
        /**
         * Defaults to the moment the object is created. Unlike the record time, setDate accepts
         * null, and date() will then return null.
         */
        private Date mDate = new Date();
        private int mTotalSteps = 0;
        private int mWalkSteps = 0;
        private int mRunSteps = 0;
        private int mCalories = 0;
        private int mDistance = 0;
        /**
         * The target fields start from fixed defaults (10000, 2000 and 80000) that apply until a
         * caller overrides them; the time target starts at 0.
         */
        private int mTargetSteps = 10000;
        private int mTargetCalories = 2000;
        private int mTargetDistance = 80000;
        private int mTime = 0;
        private int mTargetTime = 0;
        /**
         * Held as an int rather than a boolean, and no setter limits it to 0 or 1.
         */
        private int mIsVerified = 0;
        /**
         * Set in the constructor and reset to the current time when the setter gets null, so
         * recordDateTime() never returns null.
         */
        private Date mRecordDateTime;

        public SportDailySummary() {
            mRecordDateTime = new Date();
        }

        public void setDataID (int value) { mDataID = value; }
        public int dataID()     { return mDataID; }
        public void setUserID(int value) { mUserID = value; }
        public int userID()     { return mUserID; }
        public void setDate(Date value) { mDate = value; }
        /**
         * Returns the stored Date reference itself, so changing the returned object changes this
         * summary.
         */
        public Date date()      { return mDate; }
        public void setTotalSteps(int value) { mTotalSteps = value; }
        public int totalSteps() { return mTotalSteps; }
        public void setWalkSteps(int value) { mWalkSteps = value; }
        public int walkSteps()  { return mWalkSteps; }
        public void setRunSteps(int value) { mRunSteps = value; }
        public int runSteps()   { return mRunSteps; }
        public void setCalories(int value) { mCalories = value; }
        public int calories()   { return mCalories; }

        public void setDistance(int value) { mDistance = value; }
        public int distance()   { return mDistance; }
        public void setTargetSteps(int value) { mTargetSteps = value; }
        public int targetSteps(){ return mTargetSteps; }
        public void setTargetCalories(int value) { mTargetCalories = value; }
        public int targetCalories() { return mTargetCalories; }
        public void setTargetDistance(int value) { mTargetDistance = value;}
        public int targetDistance() { return mTargetDistance; }
        public void setTime(int value) { mTime = value; }
        public int time()       { return mTime; }
        public void setTargetTime(int value) { mTargetTime = value; }
        public int targetTime() { return mTargetTime; }
        public void setIsVerified(int value) {
            mIsVerified = value;
        }

        public int isVerified() { return mIsVerified; }

        // A null value resets the record time to now
        public void setRecordDateTime(Date value) {
            if (value != null) {
                mRecordDateTime = value;
            } else {
                mRecordDateTime = new Date();
            }
        }

        public Date recordDateTime() {
            return mRecordDateTime;
        }
    }
}
