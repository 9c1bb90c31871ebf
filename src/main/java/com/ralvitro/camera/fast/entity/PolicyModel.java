/*
 * A response shape with public fields: a numeric code, a message, and a nested object whose single
 * field holds text content.
 */
package com.ralvitro.camera.fast.entity;

public class PolicyModel {
    public static final int ERRORCODE = 0;
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
