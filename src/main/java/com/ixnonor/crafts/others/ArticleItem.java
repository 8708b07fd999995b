package com.ixnonor.crafts.others;

import java.util.ArrayList;
import java.util.List;

/**
 * An article: a whole one of the reader (title, author, images, paragraphs, share links) or a short
 * entry of a list (related articles of a video list, blogs of a category) that links to it.
 */
public class ArticleItem {
    private String id;
    private String title;
    private String author;
    private String url;
    private String mainImage;
    private String summary;
    private String hashtags;
    private String shortLink;
    private List<String> description;
    private List<String> images;

    /**
     * For a whole article of the reader, filled through the setters.
     */
    public ArticleItem() {
    }

    /** A related article: its heading, page url, image and first sentences. */
    public ArticleItem(String heading, String url, String img, String sentences) {
        this.title = heading;
        this.url = url;
        this.mainImage = img;
        this.summary = sentences;
    }

    /** A blog entry found for a category. */
    public ArticleItem(String url, String title, int id, String image, String summary) {
        // This constructor takes url before title and swaps them when delegating, so argument
        // order differs between the two.
        this(title, url, image, summary);
        // Stored as text, e.g. 42 becomes "42", to match the reader's string ids.
        this.id = String.valueOf(id);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getUrl() { return url; }
    public String getMainImage() { return mainImage; }
    public void setMainImage(String mainImage) { this.mainImage = mainImage; }
    public String getSummary() { return summary; }
    public String getHashtags() { return hashtags; }
    public void setHashtags(String hashtags) { this.hashtags = hashtags; }
    public String getShortLink() { return shortLink; }
    public void setShortLink(String shortLink) { this.shortLink = shortLink; }
    public List<String> getDescription() { return description; }
    /**
     * Takes an ArrayList but is read back as a List.
     */
    public void setDescription(ArrayList<String> description) { this.description = description; }
    public List<String> getImages() { return images; }
    public void setImages(ArrayList<String> images) { this.images = images; }
}
