/*
 * Wraps a single feed so that one list can hold feeds of different kinds. QLiveDataBundle creates
 * each wrapper, fills one slot through a chained setter and writes mSortRank directly through
 * package access.
 */
package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;

/**
 * One live feed of any kind; exactly one of the getters returns non-null.
 */
public class QLiveMessageWrapper implements Serializable {
    private static final long serialVersionUID = -2394853106478830447L;

    private QLiveMessage mComment;
    private QLiveMessage mLike;
    private QLiveMessage mWatching;
    private QLiveMessage mSendRedPack;
    private GiftMessage mGift;
    private DrawingGift mDrawingGift;
    private GrabRedPacketMessage mGrabRedPack;
    private EnterNoticeMessage mNotice;
    private EnterNoticeMessage mEnter;

    /** Sort key of the wrapped feed: feeds of one push are shown in this order. */
    long mSortRank;

    public QLiveMessage getComment() {
        return mComment;
    }

    /**
     * Returns this for chaining. No setter clears the other slots, so calling two setters on one
     * wrapper leaves two getters non-null.
     */
    public QLiveMessageWrapper setComment(QLiveMessage comment) {
        mComment = comment;
        return this;
    }

    public QLiveMessage getLike() {
        return mLike;
    }

    public QLiveMessageWrapper setLike(QLiveMessage like) {
        mLike = like;
        return this;
    }

    public QLiveMessage getWatching() {
        return mWatching;
    }

    public QLiveMessage getSendRedPack() {
        return mSendRedPack;
    }

    public GiftMessage getGift() {
        return mGift;
    }

    public QLiveMessageWrapper setGift(GiftMessage gift) {
        mGift = gift;
        return this;
    }

    public DrawingGift getDrawingGift() {
        return mDrawingGift;
    }

    public GrabRedPacketMessage getGrabRedPack() {
        return mGrabRedPack;
    }

    /**
     * Notices and enters both use EnterNoticeMessage; only which slot holds the message marks it
     * as a notice or an enter.
     */
    public EnterNoticeMessage getNotice() {
        return mNotice;
    }

    /**
     * Used for system notice feeds, which QLiveDataBundle fills with title, content and display
     * settings.
     */
    public QLiveMessageWrapper setNotice(EnterNoticeMessage notice) {
        mNotice = notice;
        return this;
    }

    public EnterNoticeMessage getEnter() {
        return mEnter;
    }

    /**
     * Used for enter-room feeds, which carry only id, user, time and rank.
     */
    public QLiveMessageWrapper setEnter(EnterNoticeMessage enter) {
        mEnter = enter;
        return this;
    }
}
