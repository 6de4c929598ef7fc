package com.ixnoria.learn.model;

// A quiz category as network.ApiService.getCategories reads it (Gson); no caller reads a field.
public class Category {
}
