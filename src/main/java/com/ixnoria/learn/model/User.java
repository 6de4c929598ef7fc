/*
 * A player record that Gson fills from snake_case keys and that screens can also build with its
 * few setters (id, name, picture). Implementing Serializable lets a whole User travel in an Intent
 * extra or Bundle.
 */
package com.ixnoria.learn.model;

import com.google.gson.annotations.SerializedName;

// A player as network.ApiService reads it (Gson) from user search and friend lists; screens also build one by hand.
public class User implements java.io.Serializable {
    /**
     * The id is a string, so comparisons with other ids are string comparisons.
     */
    private String id;
    private String name;
    private String email;
    @SerializedName("profile_picture")
    private String profilePicture;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("display_info")
    private String displayInfo;
    /**
     * Money amounts are doubles; without a total_earned or current_balance key they stay 0.0.
     */
    @SerializedName("total_earned")
    private double totalEarned;
    @SerializedName("current_balance")
    private double currentBalance;
    private int level;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getProfilePicture() { return profilePicture; }
    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getEmail() { return email; }
    public String getRequestId() { return requestId; }
    public String getDisplayInfo() { return displayInfo; }
    public double getTotalEarned() { return totalEarned; }
    public double getCurrentBalance() { return currentBalance; }
    public int getLevel() { return level; }
}
