package com.teldevan.faceswap.ai.art.avatar.generator.methods;

/**
 * Process-wide holder of remote settings; its fields are public and unsynchronized, so a write on
 * one thread may not be seen on another.
 */
public class RemoteValues {

    public boolean adEnabled;
    /**
     * ApplyingStyle treats 0 or below as off and uses a positive value as a modulus over home
     * visits.
     */
    public int adInterval;
    public int sessionCount;
    public int maxCount;
    public int remoteNumber1;
    public boolean remoteFlag1;
    public String remoteText1;
    public boolean remoteFlag2;
    public boolean remoteFlag3;
    public boolean remoteFlag4;
    public boolean remoteFlag5;
    public boolean remoteFlag6;
    public boolean remoteFlag7;
    public boolean remoteFlag8;
    public boolean remoteFlag9;
    public boolean remoteFlag10;
    public boolean remoteFlag11;
    public boolean remoteFlag12;
    public boolean remoteFlag13;
    public String remoteText2;
    public String remoteText3;
    public String remoteText4;
    public String remoteText5;
    public boolean remoteFlag14;
    public String remoteText6;
    public String remoteText7;
    public  int remoteNumber2;
    public  int remoteNumber3;
    public  int remoteNumber4;
    public  int remoteNumber5;
    public  int remoteNumber6;
    public String remoteText8;
    public String remoteText9;
    public  int remoteNumber7;
    public boolean remoteFlag15;
    public boolean remoteFlag16;
    public boolean remoteFlag17;
    public boolean remoteFlag18;
    public  int remoteNumber8;
    public  int remoteNumber9;
    public  int remoteNumber10;
    public String remoteText10;
    public boolean remoteFlag19;
    public String remoteText11;
    public String remoteText12;
    public  int remoteNumber11;
    public boolean remoteFlag20;
    public  int remoteNumber12;
    public  int remoteNumber13;
    public String remoteText13;
    public  int remoteNumber14;
    public boolean remoteFlag21;
    public  int remoteNumber15;
    public boolean remoteFlag22;
    public String remoteText14;
    public String remoteText15;
    public  int remoteNumber16;
    public  int remoteNumber17;
    public  int remoteNumber18;
    public  int remoteNumber19;
    public boolean remoteFlag23;
    public String remoteText16;
    public  int remoteNumber20;
    public  int remoteNumber21;
    public boolean remoteFlag24;

    /**
     * Created eagerly but public and mutable, so getInstance returns null only after the field is
     * set to null.
     */
    public static RemoteValues instance = new RemoteValues();

    public static RemoteValues getInstance() {
        return instance;
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }
}
