/*
 * Mirrors the backend's user record in setter-filled fields. Only id, name and the current balance
 * are read back, and the balance is turned into money text for display.
 */
package com.ixnoria.learn.models;

import com.ixnoria.learn.utils.UIUtils;

// The signed-in player as the quizhub backend describes it (a_auth.php), and the balance shown for withdrawals.
public class User {
    /**
     * id is what SessionManager.getUserId reports for the signed-in user.
     */
    private int id;
    private String googleId;
    private String email;
    private String name;
    private String profilePicture;
    private double currentBalance;
    private double totalEarned;
    private double totalWithdrawn;
    /**
     * createdAt is kept as a plain string, and nothing here parses it.
     */
    private String createdAt;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public void setGoogleId(String googleId) { this.googleId = googleId; }
    public void setEmail(String email) { this.email = email; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public void setProfilePicture(String profilePicture) { this.profilePicture = profilePicture; }

    public double getCurrentBalance() { return currentBalance; }
    public void setCurrentBalance(double currentBalance) { this.currentBalance = currentBalance; }

    public void setTotalEarned(double totalEarned) { this.totalEarned = totalEarned; }
    public void setTotalWithdrawn(double totalWithdrawn) { this.totalWithdrawn = totalWithdrawn; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    /**
     * Delegates to UIUtils.formatMoney, so a balance of 1.5 reads "$1.500".
     */
    public String getFormattedBalance() { return UIUtils.formatMoney(currentBalance); }
}
