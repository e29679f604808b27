/*
 * Plain holder for one reward task's settings, all kept as strings in public fields with getter
 * and setter pairs that add no checks. RewardTaskManager keeps one instance and reads two of its
 * fields: type, to decide whether a task exists and whether to open the task screen, and
 * btn_close, to choose the close control's visibility.
 */
package com.kwai.livepartner.task.data;

public class RewardTask {
    /**
     * A null or empty value means no task to RewardTaskManager; "0" and "2" open TaskActivity,
     * while "1" and any other value do not.
     */
    public String type;
    public String title;
    public String cover;
    /**
     * Only the exact string "1" makes getTaskClose return View.VISIBLE; null, empty or any other
     * value gives View.INVISIBLE.
     */
    public String btn_close;
    public String sub_tab;
    public String submit_left;
    public String submit_right;
    public String step;
    public String package_name;
    public String tips;
    public String down_path;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBtn_close() {
        return btn_close;
    }

    public void setBtn_close(String btn_close) {
        this.btn_close = btn_close;
    }

    public String getSub_tab() {
        return sub_tab;
    }

    public void setSub_tab(String sub_tab) {
        this.sub_tab = sub_tab;
    }

    public String getSubmit_left() {
        return submit_left;
    }

    public void setSubmit_left(String submit_left) {
        this.submit_left = submit_left;
    }

    public String getSubmit_right() {
        return submit_right;
    }

    public void setSubmit_right(String submit_right) {
        this.submit_right = submit_right;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDown_path() {
        return down_path;
    }

    public void setDown_path(String down_path) {
        this.down_path = down_path;
    }

}
