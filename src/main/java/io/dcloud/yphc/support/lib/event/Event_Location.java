package io.dcloud.yphc.support.lib.event;

/**
 * The user's city was chosen or located.
 */
public class Event_Location {
    private int cityid;
    private String name;

    public Event_Location(int cityid, String name) {
        this.cityid = cityid;
        this.name = name;
    }

    public int getCityid() {
        return cityid;
    }

    public String getName() {
        return name;
    }
}
