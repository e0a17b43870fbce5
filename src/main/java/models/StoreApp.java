package models;

/**
 * An app of the Fire TV store lists. icon is an image address, or empty when the app has none.
 */
public class StoreApp extends AppListItem {
    public String name;
    public String asin;
    public String packageName;
    public String icon;
}
