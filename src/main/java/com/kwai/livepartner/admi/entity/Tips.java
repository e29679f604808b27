/*
 * Holds text and switch values for tips and toast windows, every one of them a String. offon,
 * offon_window and both *_delayed fields start as "0" and every other field starts null, so code
 * reading the others must handle null. The class only stores values; how each one is read and
 * acted on is left to its callers.
 */
package com.kwai.livepartner.admi.entity;

public class Tips {

    /**
     * A switch kept as text with default "0"; it is not a boolean, so callers compare it as a
     * string.
     */
    public String offon = "0";
    public String offon_window = "0";
    /**
     * The vip toast text and its delay are separate fields: the delay defaults to "0" while the
     * text itself starts null, so a delay can be present with no text to show.
     */
    public String toast_window_vip;
    public String toast_window_vip_delayed = "0";
    /**
     * The task toast follows the same pattern, with text starting null and its delay starting as
     * "0".
     */
    public String toast_window_task;
    public String toast_window_task_delayed = "0";
    public String chapter_txt;
    public String chapter_more;
    /**
     * Starts null, unlike the delay fields above, so a caller that parses it as a number must
     * handle null first.
     */
    public String show_second;
    public String jump;
    public String task;
    public String super_user;

    public String getChapter_more() {
        return chapter_more;
    }

    public String getChapter_txt() {
        return chapter_txt;
    }

    public String getJump() {
        return jump;
    }

    public String getOffon() {
        return offon;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public String getShow_second() {
        return show_second;
    }

    public String getSuper_user() {
        return super_user;
    }

    public String getTask() {
        return task;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public String getToast_window_task_delayed() {
        return toast_window_task_delayed;
    }

    public String getToast_window_vip() {
        return toast_window_vip;
    }

    public String getToast_window_vip_delayed() {
        return toast_window_vip_delayed;
    }

    public void setChapter_more(String chapter_more) {
        this.chapter_more = chapter_more;
    }

    public void setChapter_txt(String chapter_txt) {
        this.chapter_txt = chapter_txt;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setOffon(String offon) {
        this.offon = offon;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public void setSuper_user(String super_user) {
        this.super_user = super_user;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setToast_window_task(String toast_window_task) {
        this.toast_window_task = toast_window_task;
    }

    public void setToast_window_task_delayed(String toast_window_task_delayed) {
        this.toast_window_task_delayed = toast_window_task_delayed;
    }

    public void setToast_window_vip(String toast_window_vip) {
        this.toast_window_vip = toast_window_vip;
    }

    public void setToast_window_vip_delayed(String toast_window_vip_delayed) {
        this.toast_window_vip_delayed = toast_window_vip_delayed;
    }
}
