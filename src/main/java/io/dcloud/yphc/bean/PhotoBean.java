package io.dcloud.yphc.bean;

/**
 * An uploaded ID photo and the card side it shows.
 */
public class PhotoBean {
    private String side;

    public String getSide() {
        return side;
    }
}
