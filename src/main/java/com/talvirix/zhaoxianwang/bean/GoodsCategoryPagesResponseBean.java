package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of Goods/GoodsCategoryPages: the sub-categories of a goods class.
 */
public class GoodsCategoryPagesResponseBean {

    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * SortActivity also builds one itself (its "全部" entry), hence the public constructor.
     */
    public static class DataList {

        /**
         * Empty in the "全部" entry that SortActivity adds.
         */
        private String id;
        private String goodsClassId;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsClassId() {
            return goodsClassId;
        }

        public void setGoodsClassId(String goodsClassId) {
            this.goodsClassId = goodsClassId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public DataList() {
        }
    }
}
