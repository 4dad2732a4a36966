// Stand-in for the closed youtu face-reflect engine: the liveness data handed to the upload listener.
package com.tencent.youtuface;

public class DataPack {
    /** Frames the preview thread analysed. */
    public int frameCount;
    /** Mean luma (0..255) of the frames seen under each mask colour, by colour index. */
    public float[] colorLuma;
}
