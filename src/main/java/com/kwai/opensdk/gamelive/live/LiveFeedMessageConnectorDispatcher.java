/*
 * Wraps one live-stream message connection so that callers can issue commands before the
 * connection exists, and so that connection outcomes feed a shared statistics object. Commands
 * called before the first connect() are queued as runnables. That connect() creates the connector
 * and opens it, then replays the queue in call order. Each connect or reconnect builds fresh
 * parameters from the stream delegate, the GameLive singleton, and the statistics' retry count and
 * last error code. Inner wrapper listeners record events and error codes into the statistics, then
 * forward each event to the externally set listeners, which may be null.
 */
package com.kwai.opensdk.gamelive.live;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.DeviceIDUtil;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.ConnectionSumStatistics;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LiveMessageListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LongConnectionParams;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.OnConnectionExceptionListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ChannelException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;

import java.util.ArrayList;
import java.util.List;

public class LiveFeedMessageConnectorDispatcher {
    /**
     * Null until the first connect(). Every command method checks it to decide between calling the
     * connector directly and queueing the call.
     */
    LiveFeedMessageConnector mConnectorImpl;
    /**
     * Holds commands made while mConnectorImpl is null. connect() runs them in insertion order
     * after starting the connection, then clears the list.
     */
    final List<Runnable> mPendingRunnables = new ArrayList<>();
    private final LiveStreamInfoDelegate mLiveStreamInfoDelegate;

    /**
     * Shared by parameter building and the wrapper listeners. The retry count and last error code
     * written here by reconnect() and the wrappers are read back into the next
     * LongConnectionParams.
     */
    ConnectionSumStatistics mConnectionSumStatistics = new ConnectionSumStatistics();
    private OnConnectionExceptionListener mExceptionListener;
    private LiveMessageListener mLiveMessageListener;

    public LiveFeedMessageConnectorDispatcher(LiveStreamInfoDelegate liveStreamInfoDelegate) {
        this.mLiveStreamInfoDelegate = liveStreamInfoDelegate;
    }

    /**
     * Assembles the parameters for one connect or reconnect attempt. Latitude and longitude fall
     * back to 0 when either the live listener or its location is null. The uid must parse as a
     * long, or Long.parseLong throws NumberFormatException and no attempt is made. Retry count and
     * last error code are read from the statistics at call time, so they reflect whatever
     * reconnect() and the wrappers recorded before this call.
     */
    private LongConnectionParams buildLongConnectionParams(final LiveStreamInfoDelegate liveStreamInfoDelegate) {
        double latitude = 0;
        if (GameLive.getInstance().getLiveListener() != null && GameLive.getInstance().getLiveListener().getLocation() != null) {
            latitude = GameLive.getInstance().getLiveListener().getLocation().mLatitude;

        }
        double longitude = 0;
        if (GameLive.getInstance().getLiveListener() != null && GameLive.getInstance().getLiveListener().getLocation() != null) {
            longitude = GameLive.getInstance().getLiveListener().getLocation().mLongitude;
        }


        LongConnectionParams longConnectionParams = new LongConnectionParams()
                .setLiveStreamId(liveStreamInfoDelegate.getLiveStreamId())
                .setDeviceId(DeviceIDUtil.getDeviceId(GameLive.getInstance().getContext()))
                .setToken(GameLive.getInstance().getAccountInfo().getServiceToken())
                .setIsAuthor(liveStreamInfoDelegate.isPusher())
                .setAppVer(GameLive.getInstance().getAppVersion())
                .setLocale(liveStreamInfoDelegate.getLocale())
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAttach(liveStreamInfoDelegate.getAttach())
                .setUserId(Long.parseLong(GameLive.getInstance().getAccountInfo().getUid()))
                .setOperator(Utils.getNetWorkType(GameLive.getInstance().getContext()))
                .setFirstEnterRoom(liveStreamInfoDelegate.isFirstEnterRoom())
                .setRetryCount(mConnectionSumStatistics.getRetryCount())
                .setLastErrorCode(mConnectionSumStatistics.getLastErrorCode())
                .setExpTag(liveStreamInfoDelegate.getExpTag());
        return longConnectionParams;
    }

    public ConnectionSumStatistics getConnectionStatistics() {
        return mConnectionSumStatistics;
    }

    /**
     * Returns null before the first connect(), since no connector exists yet.
     */
    public LongConnectionParams.ServerUriInfo getCurrentServerUriInfo() {
        if (mConnectorImpl == null) {
            return null;
        } else {
            return mConnectorImpl.getCurrentServerUriInfo();
        }
    }

    /**
     * Adds the current host and port to the statistics' failed list. Before the first connect()
     * there is no current URI, so nothing is recorded.
     */
    public void markCurrentServerUriFailed() {
        LongConnectionParams.ServerUriInfo serverUriInfo = getCurrentServerUriInfo();
        if (serverUriInfo != null) {
            mConnectionSumStatistics.addFailedHostPort(serverUriInfo.getServerUri());
        }

    }

    /**
     * Forwards the call now if the connector exists, otherwise queues it. The queued runnable
     * dereferences mConnectorImpl only when connect() replays it, and by then connect() has
     * created the connector.
     */
    public void anchorPause() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.anchorPause();
                }
            });
        } else {
            mConnectorImpl.anchorPause();
        }
    }

    public void anchorPauseForShare() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.anchorPauseForShare();
                }
            });
        } else {
            mConnectorImpl.anchorPauseForShare();
        }
    }

    public void anchorPauseForPhoneCall() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.anchorPauseForPhoneCall();
                }
            });
        } else {
            mConnectorImpl.anchorPauseForPhoneCall();
        }
    }

    public void audiencePause() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.audiencePause();
                }
            });
        } else {
            mConnectorImpl.audiencePause();
        }
    }

    /**
     * Reports false before connect() and queues nothing, unlike the command methods.
     */
    public boolean isConnected() {
        return mConnectorImpl != null && mConnectorImpl.isConnected();
    }

    /**
     * A disconnect requested before connect() is replayed immediately after connect() starts the
     * connection.
     */
    public void disconnect() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.disconnect();
                }
            });
        } else {
            mConnectorImpl.disconnect();
        }
    }

    /**
     * Same queue-or-forward rule: an exit called before connect() runs right after the connection
     * is started.
     */
    public void exit() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.exit();
                }
            });
        } else {
            mConnectorImpl.exit();
        }
    }

    public void reconnect() {
        mConnectionSumStatistics.getRetryCount();
        // The retry count is incremented before the parameters are built, so the attempt reports
        // the new count. For example, a count of 2 becomes 3 and the reconnect sends 3. When the
        // call is queued, the increment happens now, but the parameters are built only at replay
        // time.
        mConnectionSumStatistics.addRetryCount();
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.reconnect(buildLongConnectionParams(mLiveStreamInfoDelegate));
                }
            });
        } else {
            mConnectorImpl.reconnect(buildLongConnectionParams(mLiveStreamInfoDelegate));
        }
    }

    /**
     * The listener is read at each callback, so it can be set or replaced before or after
     * connect(). While it is null, exceptions only update the statistics.
     */
    public void setExceptionListener(OnConnectionExceptionListener exceptionListener) {
        this.mExceptionListener = exceptionListener;
    }

    /**
     * Read by the message wrapper on every event. While this listener is null, events still update
     * the statistics but are not forwarded.
     */
    public void setMessageListener(LiveMessageListener liveMessageListener) {
        this.mLiveMessageListener = liveMessageListener;
    }

    public LiveMessageListener getLiveMessageListener() {
        return mLiveMessageListener;
    }

    public void notifyBadNetworkEvent() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.notifyBadNetworkEvent();
                }
            });
        } else {
            mConnectorImpl.notifyBadNetworkEvent();
        }
    }

    /**
     * Creates the connector only once, using the host ports the delegate returns at that moment.
     * Later calls reuse it and just connect again with freshly built parameters.
     */
    public void connect() {
        if (mConnectorImpl == null) {
            mConnectorImpl = new DefaultLiveFeedMessageConnectorImpl(this.mLiveStreamInfoDelegate.getSocketHostPorts());
            // The wrappers are attached before connect() is called, so even the earliest callbacks
            // update the statistics.
            mConnectorImpl.setExceptionListener(new OnExceptionListenerWrapper());
            mConnectorImpl.setMessageListener(new OnMessageListenerWrapper());
        }
        // The connection is started before the queue is replayed, so the queued commands act on a
        // connector that has already been asked to connect.
        mConnectorImpl.connect(buildLongConnectionParams(this.mLiveStreamInfoDelegate));

        if (!mPendingRunnables.isEmpty()) {
            for (Runnable runnable : mPendingRunnables) {
                runnable.run();
            }
            mPendingRunnables.clear();
        }
    }

    /**
     * A queued runnable captures the array reference. Whatever the array holds at replay time is
     * what gets sent.
     */
    public void sendVoipSignal(final byte[] data) {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.sendVoipSignal(data);

                }
            });
        } else {
            mConnectorImpl.sendVoipSignal(data);
        }
    }

    /**
     * Updates the statistics first where an event affects them, then forwards the event to
     * mLiveMessageListener if one is set. Events with no statistics effect pass through unchanged.
     */
    class OnMessageListenerWrapper implements LiveMessageListener {

        @Override
        public void onConnectionStart() {
            // The statistics are told that a connection attempt began before the outside listener
            // hears of it.
            mConnectionSumStatistics.onStartConnect();
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onConnectionStart();
            }
        }

        @Override
        public void onConnectionEstablished() {
            // mConnectorImpl is non-null here because this wrapper is attached only inside
            // connect(), after the connector is created.
            mConnectionSumStatistics.setCurrentServerUriInfo(mConnectorImpl.getCurrentServerUriInfo());
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onConnectionEstablished();
            }
        }

        @Override
        public void onEnterRoomAckReceived(LiveStreamMessages.SCEnterRoomAck msg) {
            mConnectionSumStatistics.setCurrentServerUriInfo(mConnectorImpl.getCurrentServerUriInfo());
            // A successful room entry resets the last error code to 0, so the next built
            // parameters no longer carry an earlier failure code.
            mConnectionSumStatistics.setLastErrorCode(0);
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onEnterRoomAckReceived(msg);
            }
        }

        @Override
        public void onFeedReceived(LiveStreamMessages.SCFeedPush msg) {
            // Every feed refreshes the recorded server URI and calls onFirstFeedReceived on the
            // statistics before the feed is forwarded.
            mConnectionSumStatistics.setCurrentServerUriInfo(mConnectorImpl.getCurrentServerUriInfo());
            mConnectionSumStatistics.onFirstFeedReceived();
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onFeedReceived(msg);
            }
        }

        @Override
        public void onConnectionInterrupt() {
            // An interruption stores the fixed code 1051 as the last error, and the next
            // reconnect() sends it in its parameters.
            mConnectionSumStatistics.setLastErrorCode(1051);
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onConnectionInterrupt();
            }
        }

        @Override
        public void onAuthorPause(LiveStreamMessages.SCAuthorPause msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onAuthorPause(msg);
            }
        }

        @Override
        public void onAuthorNetworkBad(LiveStreamMessages.SCAuthorPushTrafficZero msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onAuthorNetworkBad(msg);
            }
        }

        @Override
        public void onAssistantStatusChange(LiveStreamMessages.SCAssistantStatus msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onAssistantStatusChange(msg);
            }
        }

        @Override
        public void onAuthorResume(LiveStreamMessages.SCAuthorResume msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onAuthorResume(msg);
            }
        }

        @Override
        public void onLiveChatCall(LiveStreamMessages.SCLiveChatCall msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatCall(msg);
            }
        }

        @Override
        public void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatCallAccepted(msg);
            }
        }

        @Override
        public void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatCallRejected(msg);
            }
        }

        @Override
        public void onLiveChatReady(LiveStreamMessages.SCLiveChatReady msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatReady(msg);
            }
        }

        @Override
        public void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatGuestEndCall(msg);
            }
        }

        @Override
        public void onLiveChatEnded() {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatEnded();
            }
        }

        @Override
        public void onRenderingMagicFaceDisable() {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onRenderingMagicFaceDisable();
            }
        }

        @Override
        public void onRenderingMagicFaceEnable() {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onRenderingMagicFaceEnable();
            }
        }

        @Override
        public void onVoipSignal(LiveStreamMessages.SCVoipSignal msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onVoipSignal(msg);
            }
        }

        @Override
        public void onRedPackFeedReceived(LiveStreamMessages.SCCurrentRedPackFeed msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onRedPackFeedReceived(msg);
            }
        }

        @Override
        public void onGuessClosed(LiveStreamMessages.SCGuessClosed msg) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onGuessClosed(msg);
            }
        }
    }

    /**
     * Maps each exception kind to a last error code before forwarding it. Server exceptions carry
     * their own errorCode, channel exceptions record -1, and client exceptions record -2.
     */
    class OnExceptionListenerWrapper implements OnConnectionExceptionListener {

        @Override
        public void onServerException(ServerException ex) {
            // For example, a ServerException with errorCode 5 makes the next connect or reconnect
            // send lastErrorCode 5, until a room-entry ack resets it to 0.
            mConnectionSumStatistics.setLastErrorCode(ex.errorCode);
            if (mExceptionListener != null) {
                mExceptionListener.onServerException(ex);
            }
        }

        @Override
        public void onChannelException(ChannelException ex) {
            // The code is fixed regardless of the exception's details, so every channel failure
            // reports the same value in later parameters.
            mConnectionSumStatistics.setLastErrorCode(-1);
            if (mExceptionListener != null) {
                mExceptionListener.onChannelException(ex);
            }
        }

        @Override
        public void onClientException(ClientException ex) {
            // A client-side failure overwrites any earlier code with -2. Only the most recent
            // error is kept.
            mConnectionSumStatistics.setLastErrorCode(-2);
            if (mExceptionListener != null) {
                mExceptionListener.onClientException(ex);
            }
        }
    }
}
