package models;

/**
 * A Roku channel from the device's app list: id is what a launch takes.
 */
public class RokuApp {
    public String id;
    public String name;
}
