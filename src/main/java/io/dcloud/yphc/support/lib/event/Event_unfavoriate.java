package io.dcloud.yphc.support.lib.event;

/**
 * A car was unfollowed from its detail screen; position is its row in the favourites list.
 */
public class Event_unfavoriate {
    private int position;

    public Event_unfavoriate(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
