package io.dcloud.yphc.support.lib.event;

/**
 * The car-list filters in SearchManager changed; the list reloads.
 */
public class Event_SearchDetail {
}
