/*
 * Turns one SCFeedPush from the long connection into a serializable bundle. The three counts are
 * copied as they are. Each feed of the five kinds is built into a QLiveMessage, GiftMessage or
 * EnterNoticeMessage by a private helper, then wrapped, stamped with its sortRank and appended to
 * one list, which is then sorted. Only fromProtoMessage fills the fields. The getters hand out the
 * bundle's own list, not a copy.
 */
package com.kwai.opensdk.gamelive.data;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.socket.nano.UserInfos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One feed push of the long connection: the room's counts and its feeds, oldest first.
 */
public class QLiveDataBundle implements Serializable {
    private static final long serialVersionUID = 5183317467418926712L;

    /**
     * Copied unchanged from the push's displayWatchingCount string; the numeric count is kept
     * apart in mWatchingCount.
     */
    private String mDisplayWatchingCount;
    private long mWatchingCount;
    private long mLikeCount;
    /**
     * Starts empty, so a push with no feeds of any kind gives an empty list rather than null.
     */
    private List<QLiveMessageWrapper> mLiveStreamFeeds = new ArrayList<>();

    public String getDisplayWatchingCount() {
        return mDisplayWatchingCount;
    }

    public long getWatchingCount() {
        return mWatchingCount;
    }

    public long getLikeCount() {
        return mLikeCount;
    }

    public List<QLiveMessageWrapper> getLiveStreamFeeds() {
        return mLiveStreamFeeds;
    }

    /**
     * Turns a feed push into a bundle: each comment, like, gift, notice and enter feed becomes one
     * wrapper, and the wrappers are ordered by their sortRank (equal ranks keep the push's order).
     */
    public static QLiveDataBundle fromProtoMessage(LiveStreamMessages.SCFeedPush push) {
        QLiveDataBundle bundle = new QLiveDataBundle();
        bundle.mDisplayWatchingCount = push.displayWatchingCount;
        bundle.mWatchingCount = push.watchingCount;
        bundle.mLikeCount = push.likeCount;
        // This is the bundle's own list, so every add below lands straight in the bundle.
        List<QLiveMessageWrapper> feeds = bundle.mLiveStreamFeeds;
        for (LiveStreamMessages.CommentFeed feed : push.commentFeeds) {
            // The sortRank goes on the message for readers and on the wrapper for the sort below.
            QLiveMessage comment = message(feed.id, feed.user, feed.time, feed.sortRank);
            comment.mContent = feed.content;
            feeds.add(wrap(new QLiveMessageWrapper().setComment(comment), feed.sortRank));
        }
        for (LiveStreamMessages.LikeFeed feed : push.likeFeeds) {
            // A like sets no content, so its mContent stays null.
            QLiveMessage like = message(feed.id, feed.user, feed.time, feed.sortRank);
            feeds.add(wrap(new QLiveMessageWrapper().setLike(like), feed.sortRank));
        }
        for (LiveStreamMessages.GiftFeed feed : push.giftFeeds) {
            // gift() copies the sortRank into the GiftMessage itself; wrap() stamps it on the
            // wrapper as well.
            feeds.add(wrap(new QLiveMessageWrapper().setGift(gift(feed)), feed.sortRank));
        }
        for (LiveStreamMessages.SystemNoticeFeed feed : push.systemNoticeFeeds) {
            // System notices and enter feeds share EnterNoticeMessage; only notices get a title,
            // content and display settings, and only the setter chosen tells the two apart.
            EnterNoticeMessage notice = notice(feed.id, feed.user, feed.time, feed.sortRank);
            notice.mTitle = feed.title;
            notice.mContent = feed.content;
            notice.mDisplayDuration = feed.displayDuration;
            notice.mDisplayType = feed.displayType;
            feeds.add(wrap(new QLiveMessageWrapper().setNotice(notice), feed.sortRank));
        }
        for (LiveStreamMessages.EnterRoomFeed feed : push.enterRoomFeeds) {
            EnterNoticeMessage enter = notice(feed.id, feed.user, feed.time, feed.sortRank);
            feeds.add(wrap(new QLiveMessageWrapper().setEnter(enter), feed.sortRank));
        }
        // Collections.sort is stable, so equal ranks keep the append order: comments, likes,
        // gifts, notices, enters. Example: comment rank 5, like rank 5, gift rank 3 are appended
        // in that order and sort to gift, comment, like.
        Collections.sort(feeds, new Comparator<QLiveMessageWrapper>() {
            @Override
            public int compare(QLiveMessageWrapper left, QLiveMessageWrapper right) {
                // Long.compare orders ranks without the overflow a subtraction cast to int could
                // give.
                return Long.compare(left.mSortRank, right.mSortRank);
            }
        });
        return bundle;
    }

    /**
     * Writes the package-private sort key and returns the same wrapper, so creation, setter and
     * stamping fit in one expression.
     */
    private static QLiveMessageWrapper wrap(QLiveMessageWrapper wrapper, long sortRank) {
        wrapper.mSortRank = sortRank;
        return wrapper;
    }

    /**
     * Shared by comments and likes; the caller adds anything kind-specific, such as a comment's
     * content.
     */
    private static QLiveMessage message(String id, UserInfos.UserInfo user, long time, long sortRank) {
        QLiveMessage message = new QLiveMessage();
        message.mId = id;
        message.mUser = user(user);
        message.mTime = time;
        message.mSortRank = sortRank;
        return message;
    }

    /**
     * Same fields as message() but on an EnterNoticeMessage, for notices and enter feeds.
     */
    private static EnterNoticeMessage notice(String id, UserInfos.UserInfo user, long time, long sortRank) {
        EnterNoticeMessage notice = new EnterNoticeMessage();
        notice.mId = id;
        notice.mUser = user(user);
        notice.mTime = time;
        notice.mSortRank = sortRank;
        return notice;
    }

    private static GiftMessage gift(LiveStreamMessages.GiftFeed feed) {
        GiftMessage gift = new GiftMessage();
        gift.mId = feed.id;
        gift.mUser = user(feed.user);
        gift.mTime = feed.time;
        gift.mGiftId = feed.giftId;
        // The feed's batchSize is stored as the gift's count.
        gift.mCount = feed.batchSize;
        gift.mComboCount = feed.comboCount;
        gift.mRank = feed.rank;
        gift.mMergeKey = feed.mergeKey;
        gift.mExpireDate = feed.expireDate;
        gift.mClientTimestamp = feed.clientTimestamp;
        gift.mSortRank = feed.sortRank;
        gift.mMagicFaceId = feed.magicFaceId;
        gift.mDisplayDuration = feed.displayDuration;
        gift.mStarLevel = feed.starLevel;
        gift.mSubStarLevel = feed.subStarLevel;
        gift.mAssistantType = feed.assistantType;
        // A drawing gift is copied point by point and flagged; for other gifts these two fields
        // are not touched here.
        if (feed.drawingGift != null) {
            List<DrawingGift.Point> points = new ArrayList<>();
            for (LiveStreamMessages.DrawingGiftPoint point : feed.drawingGift.points) {
                // Each point keeps its own giftId and its box as left, top, right and bottom.
                points.add(new DrawingGift.Point(point.giftId, point.left, point.top, point.right, point.bottom));
            }
            gift.mIsDrawingGift = true;
            gift.mDrawingGift = new DrawingGift(feed.drawingGift.width, feed.drawingGift.height, points);
        }
        return gift;
    }

    /**
     * A feed with no user gets a null mUser. The numeric userId becomes its decimal string, so
     * 12345 turns into "12345".
     */
    private static UserInfo user(UserInfos.UserInfo proto) {
        if (proto == null) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.mId = String.valueOf(proto.userId);
        user.mName = proto.userName;
        return user;
    }
}
