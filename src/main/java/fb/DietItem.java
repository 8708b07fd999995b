/*
 * Holds one plan as an immutable value: its card text, cover image, goals and raw JSON, set once
 * and only read afterwards.
 */
package fb;

import java.util.ArrayList;

/** A plan of a course: what its card shows and the plan's own JSON, handed to its stories. */
public class DietItem {
    private final String name;
    /**
     * DietListAdapter passes this to the other categories screen as "package_name".
     */
    private final String packageName;
    private final String coverImage;
    private final String shortDesc;
    private final String featuredLabel;
    private final String longDesc;
    private final String quote;
    /**
     * Stored as given, not copied, so changes made to the passed list show through getGoals.
     */
    private final ArrayList<String> goals;
    /**
     * DietListAdapter passes this string to the stories screen as the "dietData" extra.
     */
    private final String planJson;

    public DietItem(String name, String packageName, String coverImage, String shortDesc, String featuredLabel,
                    String longDesc, String quote, ArrayList<String> goals, String planJson) {
        this.name = name;
        this.packageName = packageName;
        this.coverImage = coverImage;
        this.shortDesc = shortDesc;
        this.featuredLabel = featuredLabel;
        this.longDesc = longDesc;
        this.quote = quote;
        this.goals = goals;
        this.planJson = planJson;
    }

    public String getName() { return name; }
    public String getPackageName() { return packageName; }
    public String getCoverImage() { return coverImage; }
    public String getShortDesc() { return shortDesc; }
    public String getFeaturedLabel() { return featuredLabel; }
    public String getLongDesc() { return longDesc; }
    public String getQuote() { return quote; }
    public ArrayList<String> getGoals() { return goals; }
    public String getPlanJson() { return planJson; }
}
