package com.webank.mbank.wecamera.config.feature;

/**
 * Camera direction
 */
public enum CameraFacing {
    /**
     * Negative values keep BACK and FRONT apart from the physical indexes 0 to 5 used by TARGET0
     * to TARGET5.
     */
    BACK(-1),
    FRONT(-2),

    //index of physical facing
    TARGET0(0),
    TARGET1(1),
    TARGET2(2),
    TARGET3(3),
    TARGET4(4),
    TARGET5(5);

    int value;

    /**
     * Stays false until setFront is called; bestFlashMode reads it.
     */
    boolean front;

    CameraFacing(int val) {
        value = val;
    }

    public int getValue() {
        return value;
    }

    /**
     * True if device has camera facing :front
     * @return true if device has camera facing :front
     * false if camera facing back
     */
    public boolean isFront() {
        return front;
    }

    public void setFront(boolean front) {
        this.front = front;
    }
}
