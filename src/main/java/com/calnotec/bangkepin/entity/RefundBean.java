/*
 * Wraps the goods line a refund is asked for. getDetail() gives a RefundEntity, and its getImage()
 * gives an Image holding the file path. Each level is null until set, so reading the path takes
 * two null checks.
 */
package com.calnotec.bangkepin.entity;

/**
 * The goods line a refund is asked for.
 */
public class RefundBean {
    private RefundEntity detail;

    public RefundEntity getDetail() {
        return detail;
    }

    public void setDetail(RefundEntity detail) {
        this.detail = detail;
    }

    /**
     * The ordered goods line with its prices, points and coupon, and its image.
     */
    public static class RefundEntity {
        private String goods_name;
        private String goods_attr;
        /**
         * The types are mixed: total_num and points_num are Integers, coupon_money is a Double,
         * and the three prices are Strings, so they cannot be combined without converting.
         */
        private Integer total_num;
        /**
         * goods_price, total_price and total_pay_price are Strings, so parse them before any
         * arithmetic; for example, new BigDecimal("9.90").multiply(new BigDecimal(3)) gives 29.70.
         */
        private String goods_price;
        private String total_price;
        private String total_pay_price;
        private Integer points_num;
        /**
         * This is a Double, unlike the String prices beside it, and it is null until set.
         */
        private Double coupon_money;
        /**
         * The image is a nested object rather than a plain URL String, so the path sits one level
         * deeper than OrderGoodsEntity's goods_image.
         */
        private Image image;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public Integer getTotal_num() {
            return total_num;
        }

        public void setTotal_num(Integer total_num) {
            this.total_num = total_num;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getTotal_pay_price() {
            return total_pay_price;
        }

        public void setTotal_pay_price(String total_pay_price) {
            this.total_pay_price = total_pay_price;
        }

        public Integer getPoints_num() {
            return points_num;
        }

        public void setPoints_num(Integer points_num) {
            this.points_num = points_num;
        }

        public Double getCoupon_money() {
            return coupon_money;
        }

        public void setCoupon_money(Double coupon_money) {
            this.coupon_money = coupon_money;
        }

        public Image getImage() {
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }
    }

    /**
     * The goods image.
     */
    public static class Image {
        /**
         * This is null until set, and the path is kept as given, with no base address added here.
         */
        private String file_path;

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }
    }
}
