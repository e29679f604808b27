package com.kwai.livepartner.index.entity;

public class ConfigAdScene {

    public String book_details_enter;

    public String getBook_details_enter() {
        return book_details_enter;
    }
}
