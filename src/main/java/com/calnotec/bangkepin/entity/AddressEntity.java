package com.calnotec.bangkepin.entity;

import java.io.Serializable;

/**
 * One delivery address. Serializable, since it travels as the Intent extra "data" and inside
 * UserEntity. first is held only on the client and marks the default address.
 */
public class AddressEntity implements Serializable {
    private String address_id;
    private String name;
    private String phone;
    private String province;
    // 详细地址
    private String detail;
    private Region region;
    /**
     * This flag is not sent by the server, so it is false on every parsed address. As a
     * non-transient field it still travels in the "data" extra.
     */
    private boolean first;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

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

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    /**
     * Kotlin reads the flag both as first and as isFirst, so both getters exist.
     */
    public boolean getFirst() {
        return first;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    /**
     * Names of the province, city and district (region) of the address.
     */
    public static class Region implements Serializable {
        /**
         * This class must be Serializable because AddressEntity holds it. Otherwise serializing an
         * address with a region throws NotSerializableException.
         */
        private String province;
        private String city;
        private String region;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }
}
