/*
 * Carries one quiz's list data through setters and turns the raw counts into display strings. The
 * creator is a separate immutable pair of name and picture.
 */
package com.ixnoria.learn.models;

// A true/false quiz of the quizhub backend, as the player and the quiz list show it.
public class Quiz {
    private int id;
    private String title;
    private String description;
    private int questionCount;
    private double successRate;
    private int plays;
    private Creator creator;

    /**
     * Creator's fields are set only by its constructor, so changing the creator means building a
     * new one and calling setCreator.
     */
    public static class Creator {
        private String name;
        private String picture;

        public Creator(String name, String picture) {
            this.name = name;
            this.picture = picture;
        }

        public String getName() { return name; }
        public String getPicture() { return picture; }
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public void setQuestionCount(int questionCount) { this.questionCount = questionCount; }
    public void setSuccessRate(double successRate) { this.successRate = successRate; }
    public void setPlays(int plays) { this.plays = plays; }

    public Creator getCreator() { return creator; }
    public void setCreator(Creator creator) { this.creator = creator; }

    /**
     * A count of 4 gives "4 statements". The number comes from setQuestionCount, not from any list
     * of statements.
     */
    public String getQuestionCountText() { return questionCount + " statements"; }
    /**
     * Treats successRate as a percentage already; %.0f rounds it to a whole number and %% prints a
     * literal percent sign, so 87.6 gives "88% success".
     */
    public String getFormattedSuccessRate() { return String.format("%.0f%% success", successRate); }
    public String getPlaysText() { return plays + " plays"; }
}
