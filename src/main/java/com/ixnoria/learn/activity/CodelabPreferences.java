/*
 * Holds two public static string constants for other classes to reference.
 */
package com.ixnoria.learn.activity;

public class CodelabPreferences {
        public static final String Topic = "friendly_engage";
        public static final String FRIENDLY_MSG_LENGTH = "friendly_msg_length";
    }
