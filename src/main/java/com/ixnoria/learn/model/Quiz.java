/*
 * A read-only quiz card filled by Gson. With no setters or constructor, every field comes from
 * JSON, keyed by its @SerializedName name or else by the field name. Absent keys leave strings
 * null, numbers 0 and flags false.
 */
package com.ixnoria.learn.model;

import com.google.gson.annotations.SerializedName;

// A quiz card as network.ApiService reads it (Gson) from the trending and recommended quiz lists.
public class Quiz {
    private String title;
    private String description;
    private String category;
    @SerializedName("creator_name")
    private String creatorName;
    /**
     * The JSON key creator_avatar fills creatorImage; creator_image_fallback is kept apart for use
     * when it is missing.
     */
    @SerializedName("creator_avatar")
    private String creatorImage;
    @SerializedName("creator_image_fallback")
    private String creatorImageFallback;
    @SerializedName("estimated_time")
    private int estimatedTime;
    /**
     * play_count fills totalPlays.
     */
    @SerializedName("play_count")
    private int totalPlays;
    private double rating;
    private int difficulty;
    @SerializedName("category_color")
    private String categoryColor;
    @SerializedName("is_recommended")
    private boolean recommended;
    private String reason;
    @SerializedName("is_trending")
    private boolean trending;
    @SerializedName("earnings_potential")
    private String earningsPotential;
    /**
     * HomeScreenActivity.openQuiz parses myserial to an int quiz_id; when it is null or empty, the
     * quiz cannot be opened.
     */
    private String myserial;
    private String mypayout;

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getCategory() { return category; }
    public String getCreatorName() { return creatorName; }
    public String getCreatorImage() { return creatorImage; }
    public String getCreatorImageFallback() { return creatorImageFallback; }
    public int getEstimatedTime() { return estimatedTime; }
    public int getTotalPlays() { return totalPlays; }
    public double getRating() { return rating; }
    public int getDifficulty() { return difficulty; }
    public String getCategoryColor() { return categoryColor; }
    public boolean isRecommended() { return recommended; }
    public String getReason() { return reason; }
    public boolean isTrending() { return trending; }
    public String getEarningsPotential() { return earningsPotential; }
    public String getMyserial() { return myserial; }
    public String getMypayout() { return mypayout; }
}
