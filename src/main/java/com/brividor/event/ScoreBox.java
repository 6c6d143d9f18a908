/*
 * Carries one int score from the constructor, returned by getScore.
 */
package com.brividor.event;

public class ScoreBox {
    private int score = 0;

    public ScoreBox(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
