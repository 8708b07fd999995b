/*
 * Immutable group record read by GroupingAdapter, which shows its name and short description and
 * adds one card for each app in its list.
 */
package appgrouping;

import java.util.ArrayList;

/** A group of apps, shown as one row with its name, description and apps. */
public class GroupItem {
    private final String id;
    private final String name;
    private final String shortDescription;
    private final String imageUrl;
    /**
     * May be null; the adapter then shows the group with no app cards.
     */
    private final ArrayList<AppItem> apps;

    public GroupItem(String id, String name, String shortDescription, String imageUrl, ArrayList<AppItem> apps) {
        this.id = id;
        this.name = name;
        this.shortDescription = shortDescription;
        this.imageUrl = imageUrl;
        this.apps = apps;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getShortDescription() { return shortDescription; }
    public String getImageUrl() { return imageUrl; }
    public ArrayList<AppItem> getApps() { return apps; }
}
