/*
 * A read-only leader-board row with every value kept as a string and no setters, so the fields are
 * written only through reflection. Rank and total are text and must be parsed before any numeric
 * sorting or summing.
 */
package com.TelmeRex.Bean.Gamification;

/**
 * An entry of the gamification leader board.
 */
public class GamificationLeaderBoardList {
    private String rank;
    private String sender_name;
    private String company_name;
    private String title;
    private String total;
    private String color;
    private String logo;

    public String getRank() {
        return rank;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public String getColor() {
        return color;
    }

    public String getLogo() {
        return logo;
    }
}
