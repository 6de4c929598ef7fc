/*
 * Holds one leaderboard row in plain fields filled through setters. Only the rank gets derived
 * display text, and the numeric value is kept apart from its display text.
 */
package com.ixnoria.learn.models;

// One row of the leaderboard screen: rank, player and the value ranked by.
public class LeaderboardEntry {
    private int rank;
    private int userId;
    private String userName;
    private String profilePicture;
    /**
     * value and valueText are set independently, so a caller must set both to keep the number and
     * its text in step.
     */
    private double value;
    private String valueText;
    private String subText;

    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    /**
     * Prefixes the rank with a hash, so rank 3 gives "#3". An entry whose rank was never set shows
     * "#0".
     */
    public String getRankText() { return "#" + rank; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public void setProfilePicture(String profilePicture) { this.profilePicture = profilePicture; }

    public double getValue() { return value; }
    public void setValue(double value) { this.value = value; }

    public String getValueText() { return valueText; }
    public void setValueText(String valueText) { this.valueText = valueText; }

    public String getSubText() { return subText; }
    public void setSubText(String subText) { this.subText = subText; }
}
