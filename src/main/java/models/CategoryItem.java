package models;

/**
 * A category header of the apps grid; it spans the whole row.
 */
public class CategoryItem extends AppListItem {
    public String name;
}
