/*
 * Serializable pair of a display string and an id string with public fields and read-only getters;
 * the no-argument constructor leaves both fields null.
 */
package com.dorrotix.repayment.model;

import java.io.Serializable;

public class Pickers implements Serializable {

    public String showConetnt;
    public String showId;
    public static final long serialVersionUID = 1L;

    public Pickers(String showConetnt, String showId) {
        super();
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public Pickers() {
        super();
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }

}
