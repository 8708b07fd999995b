/*
 * Holds one app's id, name, package name, two image URLs and colour string as immutable values.
 * GroupingAdapter shows the name on a card tinted by parsing the colour, and opens the app's page
 * by its package name.
 */
package appgrouping;

/** One app of a group: the card shows its images in its colour and opens its page. */
public class AppItem {
    private final String id;
    private final String name;
    private final String packageName;
    private final String frontImageUrl;
    private final String backImageUrl;
    /**
     * Colour text given to Color.parseColor when the card is bound; a value it cannot parse leaves
     * the card's default background.
     */
    private final String color;

    public AppItem(String id, String name, String packageName, String frontImageUrl, String backImageUrl, String color) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.frontImageUrl = frontImageUrl;
        this.backImageUrl = backImageUrl;
        this.color = color;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPackageName() { return packageName; }
    public String getFrontImageUrl() { return frontImageUrl; }
    public String getBackImageUrl() { return backImageUrl; }
    public String getColor() { return color; }
}
