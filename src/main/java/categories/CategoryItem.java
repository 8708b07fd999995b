package categories;

/** A category of another app of the series: its name and picture. */
public class CategoryItem {
    private final String category;
    /**
     * A null or empty url leaves the row picture unloaded.
     */
    private final String imgurl;

    public CategoryItem(String category, String imgurl) {
        this.category = category;
        this.imgurl = imgurl;
    }

    public String getCategory() { return category; }
    public String getImgurl() { return imgurl; }
}
