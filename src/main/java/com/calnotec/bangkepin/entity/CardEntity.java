package com.calnotec.bangkepin.entity;

import java.io.Serializable;

/**
 * The user's real-name card: name and (masked) ID card number. OrderSubmitActivity only tests
 * whether it is present; AuthenticationActivity shows it. Serializable because UserEntity is.
 */
public class CardEntity implements Serializable {
    private String real_name;
    /**
     * The number is already masked, so it serves only for display, never as a full ID number.
     */
    private String id_card;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}
