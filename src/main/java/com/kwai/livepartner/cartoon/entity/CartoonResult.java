package com.kwai.livepartner.cartoon.entity;

public class CartoonResult {

    public String status;
}
