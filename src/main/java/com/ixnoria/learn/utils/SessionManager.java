/*
 * Keeps the signed-in user in a static field, so every new instance reads and replaces the same
 * session.
 */
package com.ixnoria.learn.utils;

import com.ixnoria.learn.models.User;

// The signed-in quizhub user, one session for the whole process.
public class SessionManager {
    private static User currentUser;

    public void createSession(User user) {
        currentUser = user;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    /**
     * Without a session this returns 0 instead of throwing.
     */
    public int getUserId() {
        return currentUser != null ? currentUser.getId() : 0;
    }
}
