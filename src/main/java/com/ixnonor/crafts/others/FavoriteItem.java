/*
 * Holds the data of one category tile or video as plain string fields with getters and setters, so
 * Gson can write and read it in the favourites list that ApiClient.Storage keeps. Identity rests
 * only on id: equals and hashCode both use it, so List.contains or a HashSet treats items with
 * equal ids as one even when their titles differ. The favourites store, by contrast, finds its
 * entries by upper-cased title, not through this equality.
 */
package com.ixnonor.crafts.others;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * One tile of the app: a category on the home grid or a video of a list. Saved with Gson in the
 * favourites list ("favslist"), so it keeps plain fields; two items are the same when their ids are.
 */
public class FavoriteItem implements Serializable {
    /**
     * Compared by equals and hashCode; it may be null, and two items whose ids are both null count
     * as equal.
     */
    private String id;
    private String name;
    private String title;
    private String category;
    private String code;
    private String channelName;
    private String deepLink;
    private String image;
    private String imageUrl;
    private String thumbnail;
    private String thumbnailUrl;
    private String color1;
    private String color2;
    private String startColor;
    private String endColor;
    private String viewCount;
    /**
     * Starts empty, so a new item's getTags gives an empty list rather than null.
     */
    private ArrayList<String> tags = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    /** The channel a video link names: the same value as its channel name. */
    public String getChannel() { return channelName; }
    public String getDeepLink() { return deepLink; }
    public void setDeepLink(String deepLink) { this.deepLink = deepLink; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getColor1() { return color1; }
    public void setColor1(String color1) { this.color1 = color1; }
    public String getColor2() { return color2; }
    public void setColor2(String color2) { this.color2 = color2; }
    public String getStartColor() { return startColor; }
    public void setStartColor(String startColor) { this.startColor = startColor; }
    public String getEndColor() { return endColor; }
    public void setEndColor(String endColor) { this.endColor = endColor; }
    public String getViewCount() { return viewCount; }
    public void setViewCount(String viewCount) { this.viewCount = viewCount; }
    /**
     * Returns the live list, so changes the caller makes show in this item and in what Gson later
     * writes.
     */
    public ArrayList<String> getTags() { return tags; }

    /**
     * Replaces the list with a fresh one holding each array value as a string, and a null array
     * leaves it empty; for example, ["eyes", 3] gives ["eyes", "3"].
     */
    public void setTags(JSONArray array) {
        tags = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.optString(i));
        }
    }

    @Override
    public boolean equals(Object o) {
        // True only for another FavoriteItem, a subclass included, whose id equals this one.
        return o instanceof FavoriteItem && Objects.equals(id, ((FavoriteItem) o).id);
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, as HashMap and HashSet need; a null id hashes to 0.
        return Objects.hashCode(id);
    }
}
