/*
 * Holds one content record as plain fields with getters and setters: title, subtitle, cover image
 * URL, author, publish time, description, category, status and a list of JsonItemInfo entries.
 */
package unnamed;

import java.util.List;

public class JsonObjectInfo {

    public String title;
    public String subtitle;
    /**
     * Null until setItems is called. setItems stores the caller's list itself, so later changes to
     * that list show through getItems.
     */
    public List<JsonItemInfo> items;
    public String coverUrl;
    public String author;
    /**
     * Kept as a String; nothing here parses it or checks its format.
     */
    public String publishTime;
    public String description;
    public String category;
    /**
     * A free String; nothing here checks its value.
     */
    public String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<JsonItemInfo> items) {
        this.items = items;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<JsonItemInfo> getItems() {
        return items;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
