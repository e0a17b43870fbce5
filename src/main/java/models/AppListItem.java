package models;

/**
 * An entry of the apps grid: a StoreApp or a CategoryItem header.
 */
public abstract class AppListItem {
}
