package io.dcloud.yphc.support.lib.event;

/**
 * A received push; fastjson fills it from the JPush extras (type "30" car, "31" web, "32" order).
 */
public class PushEvent {
    private String type;
    private String txt;
    private String carid;
    private String no;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
