package com.kwai.livepartner.cartoon.entity;

public class ItemStyle {

    public String angle;
    public String startColor;
    public String endColor;

    public String getAngle() {
        return angle;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getEndColor() {
        return endColor;
    }
}
