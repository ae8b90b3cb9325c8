/*
 * Holds a user profile together with order counts, a favourites summary and a browsing-history
 * summary, each set separately and each possibly null. The nested history types group goods by
 * date, and GoodsHistoryEntiy.getPic fills in a missing picture from its first goods item. The
 * favourites part holds one GoodsCollectEntiy beside its count, not a list.
 */
package com.calnotec.bangkepin.entity;

import android.text.TextUtils;

import java.util.List;

public class UserBean {
    private UserEntity userInfo;
    private OrderCountEntity orderCount;
    /**
     * The fields GoodsCollect and GoodsHistory begin with a capital letter. Their setters assign
     * them without this, which works only because each parameter name differs from the field name
     * in case.
     */
    private GoodsCollectBean GoodsCollect;
    private GoodsHistoryBean GoodsHistory;
    public UserEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserEntity userInfo) {
        this.userInfo = userInfo;
    }

    public OrderCountEntity getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(OrderCountEntity orderCount) {
        this.orderCount = orderCount;
    }

    public GoodsCollectBean getGoodsCollect() {
        return GoodsCollect;
    }

    public void setGoodsCollect(GoodsCollectBean goodsCollect) {
        GoodsCollect = goodsCollect;
    }

    public GoodsHistoryBean getGoodsHistory() {
        return GoodsHistory;
    }

    public void setGoodsHistory(GoodsHistoryBean goodsHistory) {
        GoodsHistory = goodsHistory;
    }

    // 足迹
    public static class GoodsHistoryBean {
        private Integer history_count;
        /**
         * history_count is kept apart from history_data, and nothing here makes it equal the size
         * of that list.
         */
        private List<GoodsHistoryEntiy> history_data;

        public Integer getHistory_count() {
            return history_count;
        }

        public void setHistory_count(Integer history_count) {
            this.history_count = history_count;
        }

        public List<GoodsHistoryEntiy> getHistory_data() {
            return history_data;
        }

        public void setHistory_data(List<GoodsHistoryEntiy> history_data) {
            this.history_data = history_data;
        }
    }


    public static class GoodsHistoryEntiy {
        private String date;
        private String pic;
       /**
        * A list of lists of goods. getPic looks only at the first element of the first inner list.
        */
       private List<List<GoodsEntity>> goods_list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * When pic is null or empty, this takes goods_image from the first goods of the first
         * inner list and stores it in pic. Later calls then skip the lookup and no longer follow
         * changes to goods_list. For example, with pic empty and goods_list [[A, B], [C]], it
         * returns A's image. If goods_list or its first list is null or empty, or that first item
         * is null, pic is returned unchanged.
         */
        public String getPic() {
            if (TextUtils.isEmpty(pic)) {
                if (goods_list != null && goods_list.size() > 0) {
                    List<GoodsEntity> list = goods_list.get(0);
                        if (list != null && list.size() > 0) {
                            GoodsEntity entiy =  list.get(0);
                            if (entiy != null) {
                                pic = entiy.getGoods_image();
                            }
                        }
                }
            }
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<List<GoodsEntity>> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<List<GoodsEntity>> goods_list) {
            this.goods_list = goods_list;
        }
    }

    // 收藏
    public static class GoodsCollectBean {
        private Integer collect_count;
        /**
         * A single GoodsCollectEntiy rather than a list, kept apart from collect_count.
         */
        private GoodsCollectEntiy collect_data;

        public Integer getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(Integer collect_count) {
            this.collect_count = collect_count;
        }

        public GoodsCollectEntiy getCollect_data() {
            return collect_data;
        }

        public void setCollect_data(GoodsCollectEntiy collect_data) {
            this.collect_data = collect_data;
        }
    }


    public static class GoodsCollectEntiy {

        private String goods_id;
        private String pic;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
