/*
 * Holds one order in detail, with its goods lines, delivery address and express data kept in
 * nested objects. The getters return the fields exactly as set, with no checks or defaults, so a
 * screen must expect null in any of them. Because the prices are Strings, they must be parsed
 * before any sum is taken.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * One order in detail. type is the order state: 1 awaiting payment, 2 awaiting shipment, 3 awaiting
 * receipt, 6 closed, 7 finished, 50/51 refund. Money values are Strings.
 */
public class OrderDetailEntity {
    private String order_id;
    private String order_no;
    private String create_time;
    /**
     * This is a boxed Integer that is null when absent. Comparing two Integer objects with ==
     * tests identity, so compare the value with equals or after a null check and unboxing.
     */
    private Integer type;
    // 20 为已支付
    private String payStatus;
    /**
     * order_price, express_price and pay_price are Strings, so parse them before any arithmetic;
     * for example, new BigDecimal("12.50").add(new BigDecimal("8.00")) gives 20.50.
     */
    private String order_price;
    private String express_price;
    private String pay_price;
    /**
     * Points are held as an Integer, unlike the String money fields, and the value is null when
     * absent.
     */
    private Integer points_num;
    /**
     * getGoods returns this same list, not a copy, so adding or removing lines through it changes
     * this order.
     */
    private List<OrderGoodsEntity> goods;
    private Address address;
    /**
     * This field is held as given, and this class reads nothing from it.
     */
    private ExpressBean expressData;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getExpress_price() {
        return express_price;
    }

    public void setExpress_price(String express_price) {
        this.express_price = express_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public Integer getPoints_num() {
        return points_num;
    }

    public void setPoints_num(Integer points_num) {
        this.points_num = points_num;
    }

    public List<OrderGoodsEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsEntity> goods) {
        this.goods = goods;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public ExpressBean getExpressData() {
        return expressData;
    }

    public void setExpressData(ExpressBean expressData) {
        this.expressData = expressData;
    }

    /**
     * The delivery address of the order; addressDetails is the whole address in one line.
     */
    public static class Address {
        /**
         * province and detail hold parts of the address, and addressDetails holds the whole line.
         * Nothing here builds one from the others, so each field is only as complete as it was
         * set.
         */
        private String name;
        private String phone;
        private String province;
        private String detail;
        private String addressDetails;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getAddressDetails() {
            return addressDetails;
        }

        public void setAddressDetails(String addressDetails) {
            this.addressDetails = addressDetails;
        }
    }
}
