package com.calnotec.bangkepin.entity;

/**
 * An uploaded picture; file_id is what later requests send.
 */
public class LoadPicEntity {
    /**
     * Null until set; this id, not a path, goes into later requests.
     */
    private String file_id;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }
}
