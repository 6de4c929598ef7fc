/*
 * Holds one leaderboard row. Gson maps the snake_case JSON keys given in @SerializedName onto the
 * camelCase fields, and the fields without the annotation (rank, level, league) must match their
 * key exactly. The setters let a row also be built by hand, as the top-earners path does.
 */
package com.ixnoria.learn.model;

import com.google.gson.annotations.SerializedName;

// One row of the mini leaderboard, read (Gson) by network.ApiService or built from top earners.
public class LeaderboardEntry {
    private int rank;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("total_points")
    private int totalPoints;
    @SerializedName("weekly_points")
    private int weeklyPoints;
    private int level;
    /**
     * The JSON key "streak" fills currentStreak, so renaming the field does not affect parsing,
     * but changing the annotation does.
     */
    @SerializedName("streak")
    private int currentStreak;
    private String league;
    /**
     * Set when this row is the viewer's own, for example so the row can be highlighted.
     */
    @SerializedName("is_current_user")
    private boolean currentUser;
    @SerializedName("avatar_url")
    private String avatarUrl;

    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }

    /**
     * userId and weeklyPoints can be set and parsed but have no getters in this class.
     */
    public void setUserId(int userId) { this.userId = userId; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public int getTotalPoints() { return totalPoints; }
    public void setTotalPoints(int totalPoints) { this.totalPoints = totalPoints; }

    public void setWeeklyPoints(int weeklyPoints) { this.weeklyPoints = weeklyPoints; }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public int getCurrentStreak() { return currentStreak; }
    public void setCurrentStreak(int currentStreak) { this.currentStreak = currentStreak; }

    public String getLeague() { return league; }
    public void setLeague(String league) { this.league = league; }

    public boolean isCurrentUser() { return currentUser; }
    public void setCurrentUser(boolean currentUser) { this.currentUser = currentUser; }

    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
