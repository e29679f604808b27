/*
 * Plain holder for a guide flag and its text; SubscriberManager treats an is_guide of "1" as
 * show-guide and uses content as the tip text.
 */
package com.kwai.livepartner.user.entity;

public class UserGuide {
    public String is_guide;
    public String content;

    public String getIs_guide() {
        return is_guide;
    }

    public String getContent() {
        return content;
    }

    public void setIs_guide(String is_guide) {
        this.is_guide = is_guide;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
