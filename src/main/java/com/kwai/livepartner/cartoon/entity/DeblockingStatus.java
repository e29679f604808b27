package com.kwai.livepartner.cartoon.entity;

public class DeblockingStatus {

    public String numCode;
    public String num;
    public String configNum;

    public String getNumCode() {
        return numCode;
    }

    public String getNum() {
        return num;
    }

    public String getConfigNum() {
        return configNum;
    }
}
