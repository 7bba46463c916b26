/*
 * Holds the goods labels for the home tab, each an id and a name. The list is null until it is
 * set.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of Index/GoodsLabelPages: the goods labels of the home tab.
 */
public class GoodsLabelPagesResponseBean {

    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * Its id is the value a LabelGoodsPagesRequestBean sends as goodsLabelId.
     */
    public static class DataList {

        private String id;
        private String name;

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
    }
}
