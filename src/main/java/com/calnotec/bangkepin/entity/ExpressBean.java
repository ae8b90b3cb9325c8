package com.calnotec.bangkepin.entity;

import java.util.ArrayList;

/**
 * Logistics of an order: the carrier and tracking number, and the trace rows, latest first.
 */
public class ExpressBean {
    private Express express;
    /**
     * The rows come latest first, so index 0 is the current state. The field is an ArrayList, so
     * it can go where an ArrayList is required.
     */
    private ArrayList<ExpressEntity> list;

    public Express getExpress() {
        return express;
    }

    public void setExpress(Express express) {
        this.express = express;
    }

    public ArrayList<ExpressEntity> getList() {
        return list;
    }

    public void setList(ArrayList<ExpressEntity> list) {
        this.list = list;
    }

    /**
     * The carrier name and tracking number.
     */
    public static class Express {
        private String express_name;
        private String express_no;

        public String getExpress_name() {
            return express_name;
        }

        public void setExpress_name(String express_name) {
            this.express_name = express_name;
        }

        public String getExpress_no() {
            return express_no;
        }

        public void setExpress_no(String express_no) {
            this.express_no = express_no;
        }
    }
}
