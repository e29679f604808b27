/*
 * Serializable model of a text string plus styling attributes applied to ranges marked by
 * index_start and index_end. Most getters of the nested bean replace an empty value with a default
 * and write it back into the field, so the field stays filled after the first read.
 */
package com.kwai.livepartner.index.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @描述: 数据类
 */
public class TextAttribute implements Serializable {

    /**
     * May be null; serialising this object also serialises each element, which is why
     * AttributesBean is Serializable too.
     */
    public List<AttributesBean> attributes;
    public String content;

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    public String getContent() {
        return content;
    }

    public void setAttributes(List<AttributesBean> attributes) {
        this.attributes = attributes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static class AttributesBean implements Serializable {

        public String bg_color_end;
        /**
         * The initialiser covers beans built in code; the getter repeats the same default for
         * values that arrive empty.
         */
        public String bg_color_start = "#000000";
        public String bg_radius;
        public String fake_bold;
        public String index_end;
        public String index_start;
        /**
         * The initialiser is the six-digit white form, while getText_color substitutes the
         * eight-digit form "#FFFFFFFF" for an empty value.
         */
        public String text_color = "#FFFFFF";
        /**
         * getText_size has no empty fallback, so an explicit empty or null value set later is
         * returned as is.
         */
        public String text_size = "0";

        public String getBg_color_end() {
            // For null or "" the field is overwritten with "#000000", so later direct field reads
            // also see the default.
            if (TextUtils.isEmpty(bg_color_end)) bg_color_end = "#000000";
            return bg_color_end;
        }

        public String getBg_color_start() {
            if (TextUtils.isEmpty(bg_color_start)) bg_color_start = "#000000";
            return bg_color_start;
        }

        public String getBg_radius() {
            if (TextUtils.isEmpty(bg_radius)) bg_radius = "0";
            return bg_radius;
        }

        public String getFake_bold() {
            // An empty value becomes "0" and is stored back into the field.
            if (TextUtils.isEmpty(fake_bold)) fake_bold = "0";
            return fake_bold;
        }

        public String getIndex_end() {
            // Returned raw; may be null when the source left the range unset.
            return index_end;
        }

        public String getIndex_start() {
            return index_start;
        }

        public String getText_color() {
            if (TextUtils.isEmpty(text_color)) text_color = "#FFFFFFFF";
            return text_color;
        }

        public String getText_size() {
            return text_size;
        }

        public void setBg_color_end(String bg_color_end) {
            this.bg_color_end = bg_color_end;
        }

        public void setBg_color_start(String bg_color_start) {
            this.bg_color_start = bg_color_start;
        }

        public void setBg_radius(String bg_radius) {
            this.bg_radius = bg_radius;
        }

        public void setFake_bold(String fake_bold) {
            this.fake_bold = fake_bold;
        }

        public void setIndex_end(String index_end) {
            this.index_end = index_end;
        }

        public void setIndex_start(String index_start) {
            this.index_start = index_start;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public void setText_size(String text_size) {
            this.text_size = text_size;
        }
    }
}
