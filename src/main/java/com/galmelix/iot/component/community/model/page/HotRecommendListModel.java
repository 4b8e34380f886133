/*
 * Holds a hot-recommendation listing that Jackson reads from JSON. The outer list holds groups,
 * each group carries its own display fields and a list of articles. Every field is public, so
 * Jackson can fill them directly and callers can read them either way. The getters return the
 * stored references as they are.
 */
package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Both the outer model and the nested ArticlesList carry JsonIgnoreProperties(ignoreUnknown = true);
 * HotRecommendItemList does not.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotRecommendListModel extends ComponentCommunityBaseModel {

    /**
     * Null when the JSON has no list key; an empty JSON array gives an empty list instead.
     */
    public List<HotRecommendItemList> list;


    public List<HotRecommendItemList> getList() {
        return list;
    }


    /**
     * Under Jackson's default settings, a key in an item that matches no field here makes the read
     * fail, because this class lacks ignoreUnknown.
     */
    public static class HotRecommendItemList {

        public List<ArticlesList> articles;
        public String backgroundUrl;
        public int id;
        public String imageUrl;
        public String title;
        public int orderNum;
        /**
         * Kept as text, and the only item field with a setter, so callers can replace it after the
         * read.
         */
        public String hot;

        public List<ArticlesList> getArticles() {
            return articles;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ArticlesList {
            public String content;
            public int id;
            public int uid;
            public String userImage;

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getUserImage() {
                return userImage;
            }
        }
    }
}
