/*
 * A plain holder for one challenge; every field is set through its setter and read back by
 * adapter.ChallengesAdapter. Ids are strings, so they compare directly with the current user's id
 * string. A score counts only when its completed flag is true, and ChallengesAdapter shows "-"
 * otherwise.
 */
package com.ixnoria.learn.model;

// A challenge between two players, as MyChallengesActivity parses it from get_my_challenges.php.
public class Challenge {
    /**
     * None of the string fields has a default; until set they stay null.
     */
    private String id;
    private String senderId;
    private String senderName;
    private String recipientId;
    private String recipientName;
    private String category;
    private String quizId;
    /**
     * Shown as-is in the status column; no value is checked here.
     */
    private String status;
    private String createdAt;
    /**
     * Both scores start at 0 and mean nothing until the matching completed flag is set.
     */
    private int senderScore;
    private int recipientScore;
    /**
     * These flags decide whether a score is shown or replaced by "-".
     */
    private boolean senderCompleted;
    private boolean recipientCompleted;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getSenderId() { return senderId; }
    public void setSenderId(String senderId) { this.senderId = senderId; }

    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }

    public String getRecipientId() { return recipientId; }
    public void setRecipientId(String recipientId) { this.recipientId = recipientId; }

    public String getRecipientName() { return recipientName; }
    public void setRecipientName(String recipientName) { this.recipientName = recipientName; }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    public String getQuizId() { return quizId; }
    public void setQuizId(String quizId) { this.quizId = quizId; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public int getSenderScore() { return senderScore; }
    public void setSenderScore(int senderScore) { this.senderScore = senderScore; }

    public int getRecipientScore() { return recipientScore; }
    public void setRecipientScore(int recipientScore) { this.recipientScore = recipientScore; }

    public boolean isSenderCompleted() { return senderCompleted; }
    public void setSenderCompleted(boolean senderCompleted) { this.senderCompleted = senderCompleted; }

    public boolean isRecipientCompleted() { return recipientCompleted; }
    public void setRecipientCompleted(boolean recipientCompleted) {
        this.recipientCompleted = recipientCompleted;
    }
}
