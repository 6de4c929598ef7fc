/*
 * Holds a statement's text and order plus, once the attempt is scored, the player's answer, the
 * right answer and whether they matched.
 */
package com.ixnoria.learn.models;

// One true/false statement of a quiz, with the player's answer once the attempt is scored.
public class Statement {
    private int id;
    private String text;
    private int order;
    /**
     * Both answers stay null until their setters run, and the primitive setters can never put null
     * back. Unboxing a getter's null result throws.
     */
    private Boolean userAnswer;
    private Boolean correctAnswer;
    private boolean correct;

    public void setId(int id) { this.id = id; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public void setOrder(int order) { this.order = order; }

    public Boolean getUserAnswer() { return userAnswer; }
    public void setUserAnswer(boolean userAnswer) { this.userAnswer = userAnswer; }

    public Boolean getCorrectAnswer() { return correctAnswer; }
    public void setCorrectAnswer(boolean correctAnswer) { this.correctAnswer = correctAnswer; }

    public boolean isCorrect() { return correct; }
    public void setCorrect(boolean correct) { this.correct = correct; }
}
