/*
 * Only getters exist, so no code shown here ever sets name or status.
 */
package com.ixnoria.learn.model;

// A friend row of adapter.FriendsAdapter: a name and an "online"/other status.
public class Friend {
    private String name;
    private String status;

    public String getName() { return name; }
    public String getStatus() { return status; }
}
