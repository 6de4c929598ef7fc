package com.ixnoria.learn.model;

// An activity feed entry as network.ApiService.getActivityFeed reads it (Gson); no caller reads a field.
public class ActivityItem {
}
