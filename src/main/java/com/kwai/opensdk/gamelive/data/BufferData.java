/*
 * Plain mutable holder for a raw byte buffer and its width and height.
 */
package com.kwai.opensdk.gamelive.data;

public class BufferData {
    public byte[] data;
    public int width;
    public int height;
}
