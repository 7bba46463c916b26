/*
 * Holds one page of goods classes. Each ListData entry carries an id, a display name and an icon.
 * The list is null until it is set, so a missing list must be checked before it is iterated.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of Index/GoodsClassPages. Its element class is ListData, unlike the other page beans.
 */
public class GoodsClassPagesResponseBean {

    /**
     * Its order is the order the server sent, and nothing here re-sorts it.
     */
    private List<ListData> list;

    public List<ListData> getList() {
        return list;
    }

    public void setList(List<ListData> list) {
        this.list = list;
    }

    /**
     * Its own nested class, so changing it does not touch the other page beans' element types.
     */
    public static class ListData {

        private String id;
        private String name;
        /**
         * Image URL.
         */
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
