/*
 * Holds one string value, stop_num, through a public field and accessors.
 */
package com.kwai.livepartner.index.entity;

/**
 * @描述: 数据类
 */
public class VipNumConfig {

    public String stop_num;

    public String getStop_num() {
        return stop_num;
    }

    public void setStop_num(String stop_num) {
        this.stop_num = stop_num;
    }
}
