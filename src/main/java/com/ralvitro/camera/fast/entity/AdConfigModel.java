/*
 * Holds a response as a numeric code, a message, a string-to-string map and two integer fields,
 * read and written through plain getters and setters that do no checking.
 */
package com.ralvitro.camera.fast.entity;

import java.util.Map;

public class AdConfigModel {

    private Map<String, String> obj;
    private int closeAd, vacation, code;
    private String msg;

    public int getCloseAd() {
        return this.closeAd;
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public Map<String, String> getObj() {
        return this.obj;
    }

    public int getVacation() {
        return this.vacation;
    }

    public void setCloseAd(int i) {
        this.closeAd = i;
    }

    public void setCode(int i) {
        this.code = i;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setObj(Map<String, String> map) {
        this.obj = map;
    }

    public void setVacation(int i) {
        this.vacation = i;
    }

    /**
     * These three constants are named values to compare against getCode(), but nothing in this
     * class compares them itself.
     */
    public final static int SUCCESSCODE = 200;
    public final static int USEREXISTCODE = 1;
    public final static int ERRORCODE = 0;
}
