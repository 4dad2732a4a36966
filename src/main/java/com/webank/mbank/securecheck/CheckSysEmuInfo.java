/*
 * Holds the result of EmulatorCheck.readSysProperty: score is the total of matched emulator
 * indicators and scoreInfo is the semicolon-joined text naming each hit, both set through plain
 * accessors.
 */
package com.webank.mbank.securecheck;

public class CheckSysEmuInfo {
    private int score;
    private String scoreInfo;
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(String scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    @Override
    public String toString() {
        return "CheckSysEmuInfo{" +
                "score=" + score +
                ", scoreInfo='" + scoreInfo + '\'' +
                '}';
    }
}
