/*
 * Wraps one page of wallet records in two levels: the outer list field holds the paging data, and
 * that object's data field holds the records. Reading them means getList().getData(), where either
 * step may be null.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * One page of wallet records.
 */
public class BurseDetailsBean {
    /**
     * Despite its name this is a Bean, not a List.
     */
    private Bean list;

    public Bean getList() {
        return list;
    }

    public void setList(Bean list) {
        this.list = list;
    }

    /**
     * Paging data: the total count, the current and last page, and the records of this page.
     */
    public static class Bean {
        /**
         * Boxed Integers stay null when unset; unboxing one into an int throws
         * NullPointerException.
         */
        private Integer total;
        private Integer current_page;
        private Integer last_page;
        private List<BurseDetailsEntity> data;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(Integer current_page) {
            this.current_page = current_page;
        }

        public Integer getLast_page() {
            return last_page;
        }

        public void setLast_page(Integer last_page) {
            this.last_page = last_page;
        }

        public List<BurseDetailsEntity> getData() {
            return data;
        }

        public void setData(List<BurseDetailsEntity> data) {
            this.data = data;
        }
    }
}
