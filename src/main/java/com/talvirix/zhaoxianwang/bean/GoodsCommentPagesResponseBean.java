/*
 * Holds one page of comments on a goods item, each with the author's avatar and nickname, a
 * creation time as ready text, the comment body and a star score. The list is null until it is
 * set, so callers check it before reading entries.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of Goods/GoodsCommentPages.
 */
public class GoodsCommentPagesResponseBean {

    /**
     * Entries keep the server's order; nothing here sorts them by time or score.
     */
    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * A plain bean whose fields are read one by one when a comment row is shown.
     */
    public static class DataList {

        /**
         * Image URL; may be empty.
         */
        private String avatar;
        /**
         * Shown as given, with no check for null or empty.
         */
        private String nickName;
        /**
         * Already formatted text, so no date parsing happens in this class.
         */
        private String createTimeString;
        /**
         * The comment text (the server's key is context).
         */
        private String context;
        /**
         * 1 to 5 stars.
         */
        private int score;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
