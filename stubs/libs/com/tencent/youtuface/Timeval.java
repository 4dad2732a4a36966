// Stand-in for the closed youtu face-reflect engine (libYTFaceReflect): a time stamp in seconds and microseconds.
package com.tencent.youtuface;

public class Timeval {
    public long sec;
    public int usec;

    public Timeval(long sec, int usec) {
        this.sec = sec;
        this.usec = usec;
    }
}
