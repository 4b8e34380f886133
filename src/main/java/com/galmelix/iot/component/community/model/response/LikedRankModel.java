/*
 * Response for a liked ranking: link ids for an article and a con, an update time, a follow flag
 * and a list of ranked users. It declares getters only, so values come in through the public
 * fields, which Jackson can bind directly.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Only the nested LikedUsers carries JsonIgnoreProperties(ignoreUnknown = true), not this outer class.
 */
public class LikedRankModel extends ComponentCommunityBaseModel {

    public String linkToArticleId;
    public String linkToConId;
    public String updateTime;
    /**
     * Null if the JSON has no users key; the list keeps the order of the JSON array.
     */
    public List<LikedUsers> users;
    public boolean followCon;


    public String getLinkToArticleId() {
        return linkToArticleId;
    }

    public String getLinkToConId() {
        return linkToConId;
    }

    /**
     * Named getFollowCon rather than isFollowCon, so bean tools still see a property named
     * followCon, matching the field.
     */
    public boolean getFollowCon() {
        return followCon;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<LikedUsers> getUsers() {
        return users;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LikedUsers {

        public int userId;
        public int articleId;
        public String nick;
        public String userImage;
        public int zumbeaNum;
        public String content;

        public int getUserId() {
            return userId;
        }

        public int getArticleId() {
            return articleId;
        }

        public String getNick() {
            return nick;
        }

        public String getUserImage() {
            return userImage;
        }

        public int getZumbeaNum() {
            return zumbeaNum;
        }

        public String getContent() {
            return content;
        }
    }
}
