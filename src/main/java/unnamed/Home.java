/*
 * Gson-mapped stories answer: a Home holds stories, a Story holds its pages, a Page holds its
 * images, colours and texts, and each Text holds a string with an optional bold flag. Gson fills
 * the fields by their SerializedName keys, and code reads them through getters; nothing here sets
 * them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import proguard.annotation.Keep;

/** The "home" of the stories answer: its stories, each a list of pages with texts and images. */
@Keep
public final class Home {
    @SerializedName("stories")
    private List<Story> stories;

    /**
     * Returns the field itself, which is null when the answer has no "stories" key.
     */
    public final List<Story> getStories() {
        return this.stories;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash depend only on the stories list. Story has no equals of its own, so
        // two Homes are equal only when both lists are null or hold the very same Story objects in
        // order.
        return this == other || (other instanceof Home && Objects.equals(this.stories, ((Home) other).stories));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.stories);
    }

    @Override
    public String toString() {
        return "Home(stories=" + this.stories + ')';
    }

    @Keep
    public static final class Story {
        @SerializedName("pages")
        private List<Page> pages;

        public final List<Page> getPages() {
            return this.pages;
        }
    }

    @Keep
    public static final class Page {
        @SerializedName("topImage")
        private String topImage;

        @SerializedName("bottomImage")
        private String bottomImage;

        @SerializedName("backgroundColor")
        private String backgroundColor;

        @SerializedName("textColor")
        private String textColor;

        @SerializedName("texts")
        private List<Text> texts;

        public final String getTopImage() {
            return this.topImage;
        }

        public final String getBottomImage() {
            return this.bottomImage;
        }

        public final String getBackgroundColor() {
            return this.backgroundColor;
        }

        public final String getTextColor() {
            return this.textColor;
        }

        public final List<Text> getTexts() {
            return this.texts;
        }
    }

    @Keep
    public static final class Text {
        @SerializedName("text")
        private String text;

        /**
         * This is a boxed Boolean, null when the key is absent, so a caller must check it before
         * unboxing.
         */
        @SerializedName("bold")
        private Boolean bold;

        public final String getText() {
            return this.text;
        }

        public final Boolean getBold() {
            return this.bold;
        }
    }
}
