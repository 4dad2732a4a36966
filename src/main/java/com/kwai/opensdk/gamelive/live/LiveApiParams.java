/*
 * Shared request parameter keys and pause-reason codes, plus enums for assistant role and media
 * type.
 */
package com.kwai.opensdk.gamelive.live;

public interface LiveApiParams {

    String LIVE_STREAM_ID = "liveStreamId";

    String TARGET_USER_ID = "targetUserId";

    String PHOTO_ID = "photoId";

    String LIVE_CHAT_ROOM_ID = "liveChatRoomId";

    String GUEST_USER_ID = "guestUserId";

    String ENCODING = "encoding";

    String LOG = "log";

    String ENCODING_GZIP = "gzip";

    String MEDIA_TYPE = "mediaType";

    String ASSISTANT_TYPE = "assistantType";

    String ASSISTANT_USER_ID = "assistantUserId";

    /**
     * Reason codes passed to LiveFeedConnection.pause by the connector's pause methods.
     */
    int AUTHOR_PAUSE_REASON_LEAVE = 0;
    int AUTHOR_PAUSE_REASON_BAD_NETWORK = 1;
    int AUTHOR_PAUSE_REASON_SHARE = 2;

    enum AssistantType {
        AUDIENCE,
        SUPER_ADMIN,
        ADMIN,
        PUSHER;

        /**
         * Maps an ordinal to a role; out-of-range values such as -1 or 4 fall back to AUDIENCE.
         */
        public static AssistantType fromInt(int value) {
            int length = values().length;
            if (value >= 0 && value < length) {
                return values()[value];
            }
            return AUDIENCE;
        }

        /**
         * Both admin levels count; PUSHER does not.
         */
        public boolean isAdmin() {
            return this == SUPER_ADMIN || this == ADMIN;
        }
    }

    enum MediaType {
        UNKNOWN,
        AUDIO,
        VIDEO
    }
}
