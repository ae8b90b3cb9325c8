package com.calnotec.bangkepin.entity;

import java.io.Serializable;

/**
 * The user's bank card. Callers only test whether it is present. Serializable because UserEntity
 * is.
 */
public class CardEntity implements Serializable {
}
