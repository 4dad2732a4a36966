/*
 * The caller's threads only queue work; one daemon executor thread runs every queued task, timeout
 * and heartbeat in order. Fields read from other threads are volatile, and the per-channel state
 * lives on that thread alone. Each event from a channel is checked against the current mClient, so
 * events from a replaced or closed channel are dropped. mFailedCount counts attempts that failed
 * since the last room entry. It drives both the backoff and the reconnect limit, and only an
 * SCEnterRoomAck resets it. Expected use is: set the listeners, call open() then enterRoom()
 * (queued, so they run in that order), and finally exit(), after which nothing further runs.
 */
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.socket.nano.SocketMessages;
import com.kuaishou.socket.nano.SocketMessages.PayloadType;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.BootstrapClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ChannelException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.EnterRoomTimeOutException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.HeartBeatInterruptException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.OutOfReconnectLimitException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;
import com.kwai.opensdk.gamelive.live.netty.client.ChannelHandler;
import com.kwai.opensdk.gamelive.live.netty.client.ConnectionBootstrap;
import com.kwai.opensdk.gamelive.live.netty.client.ConnectionClient;
import com.kwai.opensdk.gamelive.live.netty.handler.NanoPayloadHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import io.netty.channel.ChannelHandlerContext;

/**
 * One live room's long connection: opens a netty channel to the params' server, enters the room
 * (CSEnterRoom, answered by SCEnterRoomAck or SCError), keeps it with heartbeats and hands each
 * pushed message to the LiveMessageListener. Failures go to the OnConnectionExceptionListener:
 * a server that cannot be reached, an enter-room answer or heartbeat answers that do not come,
 * and too many failed attempts in a row are ClientExceptions; an SCError is a ServerException.
 * A channel that closes without disconnect()/exit() is reported as an interrupt. The caller
 * decides on reconnecting (open again, after the wait getNextConnectLatency() gives).
 * All work runs in order on one thread of its own, so open() and enterRoom() never block the
 * caller.
 */
public class LiveFeedConnection {
    /**
     * Also names the connection thread.
     */
    private static final String TAG = "LiveFeedConnection";
    /**
     * When this passes with no answer, the timeout task closes the channel and counts one failure.
     */
    static final long ENTER_ROOM_TIMEOUT_MS = 10000;
    /** Used until the SCEnterRoomAck gives the server's values. */
    static final long DEFAULT_HEARTBEAT_INTERVAL_MS = 10000;
    /**
     * Backoff bounds until an SCEnterRoomAck replaces them with positive values of its own.
     */
    static final long DEFAULT_MIN_RECONNECT_MS = 1000;
    static final long DEFAULT_MAX_RECONNECT_MS = 10000;
    /** Heartbeats sent in a row without an answer before the connection counts as lost. */
    static final int HEARTBEAT_MISS_LIMIT = 3;
    /** Attempts failed in a row (no room entered) after which open() gives up. */
    static final int RECONNECT_LIMIT = 10;

    /**
     * A single thread is what lets the per-channel fields below go without locks; it is a daemon,
     * so it does not keep the process alive.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private volatile LiveMessageListener mMessageListener;
    private volatile OnConnectionExceptionListener mExceptionListener;
    private volatile ConnectionClient mClient;
    private volatile LongConnectionParams mParams;
    /**
     * exit() sets this on the caller's thread, possibly before its queued task runs, so doOpen
     * after a sleep and pending timeouts see it early.
     */
    private volatile boolean mExited;
    /**
     * Changed only under the lock on this: volatile alone would not make += and read-then-clear
     * atomic.
     */
    private volatile long mWaitMs;
    /**
     * Written only on the connection thread; volatile so getNextConnectLatency can read it from
     * any thread.
     */
    private volatile int mFailedCount;
    private volatile long mMinReconnectMs = DEFAULT_MIN_RECONNECT_MS;
    private volatile long mMaxReconnectMs = DEFAULT_MAX_RECONNECT_MS;
    // The fields below are used on mExecutor only.
    private boolean mRoomEntered;
    /**
     * Heartbeats sent since the last SCHeartbeatAck; any ack sets it back to 0.
     */
    private int mMissedHeartbeats;
    /**
     * The enter-room timeout still pending, if any; cancelled on an ack, on an SCError and by
     * closeClient.
     */
    private ScheduledFuture<?> mEnterRoomTimeout;
    private ScheduledFuture<?> mHeartbeat;

    public void setMessageListener(LiveMessageListener listener) {
        mMessageListener = listener;
    }

    public void setExceptionListener(OnConnectionExceptionListener listener) {
        mExceptionListener = listener;
    }

    public boolean isConnected() {
        // Reads mClient once, so the null check and isAlive test the same object. True also while
        // connected but not yet in the room.
        ConnectionClient client = mClient;
        return client != null && client.isAlive();
    }

    public LongConnectionParams.ServerUriInfo getCurrentServerUriInfo() {
        // doOpen sets mParams before it tries to connect, so after a failed attempt this still
        // names the server last tried.
        LongConnectionParams params = mParams;
        return params == null ? null : params.getServerUriInfo();
    }

    /** The next open() waits this long first (added to any wait not yet spent). */
    public void addWaitOption(long waitMs) {
        // Negative waits count as 0. Example: addWaitOption(500) twice makes the next open sleep
        // 1000 ms.
        synchronized (this) {
            mWaitMs += Math.max(waitMs, 0);
        }
    }

    /**
     * How long to wait before the next attempt: nothing after a live connection dropped, then
     * from the server's minimum, doubling with each failed attempt up to its maximum.
     */
    public long getNextConnectLatency() {
        int failed = mFailedCount;
        if (failed == 0) {
            return 0;
        }
        // Example with min 1000 and max 10000: 1 failure gives 1000, 2 give 2000, 3 give 4000, 4
        // give 8000, and 5 give 16000, which is capped to 10000. The shift stops at 16.
        long latency = mMinReconnectMs << Math.min(failed - 1, 16);
        return Math.min(latency, mMaxReconnectMs);
    }

    /** Closes any channel there is and connects to params' server (after any wait added). */
    public void open(final LongConnectionParams params) {
        // Queued behind earlier tasks, so open() called right before enterRoom() still connects
        // first.
        post(new Runnable() {
            @Override
            public void run() {
                doOpen(params);
            }
        });
    }

    /** Sends the enter-room request on the channel open() made; waits ENTER_ROOM_TIMEOUT_MS for the answer. */
    public void enterRoom() {
        // If open() failed, doEnterRoom finds no client and returns without any further report.
        post(new Runnable() {
            @Override
            public void run() {
                doEnterRoom();
            }
        });
    }

    /** Tells the server the anchor paused (one of LiveApiParams.AUTHOR_PAUSE_REASON_*). */
    public void pause(final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                LiveStreamMessages.CSUserPause pause = new LiveStreamMessages.CSUserPause();
                pause.time = System.currentTimeMillis();
                pause.pauseType = reason;
                send(PayloadType.CS_USER_PAUSE, pause);
            }
        });
    }

    /** Tells the server the anchor's push has no traffic, so the audience can be told. */
    public void notifyBadNetworkEvent() {
        post(new Runnable() {
            @Override
            public void run() {
                LiveStreamMessages.CSAuthorPushTrafficZero zero = new LiveStreamMessages.CSAuthorPushTrafficZero();
                zero.time = System.currentTimeMillis();
                send(PayloadType.CS_AUTHOR_PUSH_TRAFFIC_ZERO, zero);
            }
        });
    }

    public void sendVoipSignal(final byte[] signal) {
        post(new Runnable() {
            @Override
            public void run() {
                LiveStreamMessages.CSVoipSignal voipSignal = new LiveStreamMessages.CSVoipSignal();
                voipSignal.signal = signal;
                send(PayloadType.CS_VOIP_SIGNAL, voipSignal);
            }
        });
    }

    /** Closes the channel; no interrupt is reported for it. open() may follow. */
    public void disconnect() {
        // closeClient clears mClient before closing, so the later channel-inactive event fails the
        // current-client check and reports no interrupt.
        post(new Runnable() {
            @Override
            public void run() {
                closeClient();
            }
        });
    }

    /** Leaves the room for good: tells the server if still connected, closes, and stops the thread. */
    public void exit() {
        post(new Runnable() {
            @Override
            public void run() {
                // send() drops the message when the channel is gone, so exit works whether or not
                // a channel is connected.
                LiveStreamMessages.CSUserExit userExit = new LiveStreamMessages.CSUserExit();
                userExit.time = System.currentTimeMillis();
                send(PayloadType.CS_USER_EXIT, userExit);
                closeClient();
            }
        });
        mExited = true;
        // Tasks already queued still run, but later post() calls are rejected and only logged.
        mExecutor.shutdown();
    }

    private void post(Runnable runnable) {
        try {
            mExecutor.execute(runnable);
        } catch (RejectedExecutionException e) {
            Log.w(TAG, "connection already exited");
        }
    }

    private void doOpen(LongConnectionParams params) {
        // Closing first means a new open never leaves the old channel or its timers running.
        closeClient();
        long wait;
        // Read and clear happen together, so a wait added at the same moment is either spent now
        // or kept whole for the next open.
        synchronized (this) {
            wait = mWaitMs;
            mWaitMs = 0;
        }
        if (wait > 0) {
            try {
                // The sleep blocks the connection thread, so everything posted meanwhile waits
                // behind it. An interrupt ends the attempt with no report.
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                return;
            }
        }
        // exit() may have been called during the sleep.
        if (mExited) {
            return;
        }
        mParams = params;
        // Once 10 attempts have failed in a row, each further open only reports
        // OutOfReconnectLimitException; the count is reset only in onEnterRoomAck.
        if (mFailedCount >= RECONNECT_LIMIT) {
            fireClientException(new OutOfReconnectLimitException(mFailedCount + " attempts failed"));
            return;
        }
        LiveMessageListener listener = mMessageListener;
        if (listener != null) {
            listener.onConnectionStart();
        }
        String hostPort = params.getServerUriInfo().getServerUri();
        ConnectionBootstrap bootstrap = new ConnectionBootstrap();
        ConnectionClient client;
        try {
            // Split at the last colon, so the host part may itself contain colons. With no colon,
            // substring(0, -1) throws, and the catch treats that as a failed connect.
            int colon = hostPort.lastIndexOf(':');
            bootstrap.bootstrap();
            client = bootstrap.connect(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
        } catch (Exception e) {
            // Releases the bootstrap's resources; every failed connect counts as one failure.
            bootstrap.shutdownGracefully();
            mFailedCount++;
            fireClientException(new BootstrapClientException("cannot connect to " + hostPort, e));
            return;
        }
        // Fresh per-channel state: room not entered, and no heartbeats missed.
        mRoomEntered = false;
        mMissedHeartbeats = 0;
        // Handler events are posted to this thread and run only after doOpen returns, by which
        // time mClient is this client, so their checks pass.
        registerHandlers(client);
        mClient = client;
        // A channel already closed is handled as an interrupt: one failure, closed, and
        // onConnectionInterrupt.
        if (!client.isAlive()) {
            onChannelClosed(client);
            return;
        }
        listener = mMessageListener;
        if (listener != null) {
            listener.onConnectionEstablished();
        }
    }

    private void doEnterRoom() {
        final ConnectionClient client = mClient;
        LongConnectionParams params = mParams;
        if (client == null || params == null) {
            // open() failed and has told so already.
            return;
        }
        LiveStreamMessages.CSEnterRoom enterRoom = new LiveStreamMessages.CSEnterRoom();
        // Null strings are sent as empty strings.
        enterRoom.liveStreamId = nonNull(params.getLiveStreamId());
        enterRoom.token = nonNull(params.getToken());
        enterRoom.isAuthor = params.isAuthor();
        enterRoom.reconnectCount = params.getRetryCount();
        enterRoom.lastErrorCode = params.getLastErrorCode();
        enterRoom.expTag = nonNull(params.getExpTag());
        enterRoom.attach = nonNull(params.getAttach());
        enterRoom.deviceId = nonNull(params.getDeviceId());
        enterRoom.appVer = nonNull(params.getAppVer());
        enterRoom.locale = nonNull(params.getLocale());
        enterRoom.latitude = params.getLatitude();
        enterRoom.longitude = params.getLongitude();
        enterRoom.userId = params.getUserId();
        enterRoom.operator = nonNull(params.getOperator());
        enterRoom.firstEnterRoom = params.isFirstEnterRoom();
        send(PayloadType.CS_ENTER_ROOM, enterRoom);
        // A second enterRoom restarts the 10 s window instead of leaving two timeouts.
        cancel(mEnterRoomTimeout);
        mEnterRoomTimeout = mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the ack came, if the channel was replaced or closed, or after
                // exit. closeClient then clears mClient, so the channel's own close is not
                // reported again as an interrupt.
                if (client == mClient && !mRoomEntered && !mExited) {
                    closeClient();
                    mFailedCount++;
                    fireClientException(new EnterRoomTimeOutException("no enter-room answer in "
                            + ENTER_ROOM_TIMEOUT_MS + " ms"));
                }
            }
        }, ENTER_ROOM_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private void onEnterRoomAck(final ConnectionClient client, LiveStreamMessages.SCEnterRoomAck ack) {
        cancel(mEnterRoomTimeout);
        mRoomEntered = true;
        // Resetting the failures makes the next getNextConnectLatency return 0 after a drop.
        mFailedCount = 0;
        // Only positive values override, and max is kept at least min. Example: an ack with min
        // 2000 and max 1500 leaves both at 2000.
        if (ack.minReconnectMs > 0) {
            mMinReconnectMs = ack.minReconnectMs;
        }
        if (ack.maxReconnectMs > 0) {
            mMaxReconnectMs = Math.max(ack.maxReconnectMs, mMinReconnectMs);
        }
        long interval = ack.heartbeatIntervalMs > 0 ? ack.heartbeatIntervalMs : DEFAULT_HEARTBEAT_INTERVAL_MS;
        // A repeated ack replaces the heartbeat schedule rather than adding a second one.
        cancel(mHeartbeat);
        mHeartbeat = mExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                heartbeat(client);
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
        LiveMessageListener listener = mMessageListener;
        if (listener != null) {
            listener.onEnterRoomAckReceived(ack);
        }
    }

    private void heartbeat(ConnectionClient client) {
        // Guards against a tick already queued when its channel was closed or replaced.
        if (client != mClient) {
            return;
        }
        // Each tick counts before it sends, so with limit 3 the ticks after the last ack send
        // beats 1, 2 and 3 and the fourth tick closes. With the default 10 s interval, that is
        // about 40 s after the last ack.
        if (mMissedHeartbeats >= HEARTBEAT_MISS_LIMIT) {
            closeClient();
            mFailedCount++;
            fireClientException(new HeartBeatInterruptException(mMissedHeartbeats + " heartbeats unanswered"));
            return;
        }
        mMissedHeartbeats++;
        LiveStreamMessages.CSHeartbeat heartbeat = new LiveStreamMessages.CSHeartbeat();
        heartbeat.timestamp = System.currentTimeMillis();
        send(PayloadType.CS_HEARTBEAT, heartbeat);
    }

    /** A channel closed that nobody asked to close. */
    private void onChannelClosed(ConnectionClient client) {
        // Channels closed through closeClient are no longer current, which is how disconnect and
        // exit avoid a report.
        if (client != mClient) {
            return;
        }
        // A drop after the room was entered counts no failure, so the caller may reconnect with no
        // wait.
        if (!mRoomEntered) {
            mFailedCount++;
        }
        closeClient();
        // exit() may be under way; the channel is closed but nothing is reported.
        if (mExited) {
            return;
        }
        LiveMessageListener listener = mMessageListener;
        if (listener != null) {
            listener.onConnectionInterrupt();
        }
    }

    private void closeClient() {
        // cancel(false) lets a running task finish without interrupting it; its checks then find
        // mClient null.
        cancel(mEnterRoomTimeout);
        cancel(mHeartbeat);
        mEnterRoomTimeout = null;
        mHeartbeat = null;
        ConnectionClient client = mClient;
        // Cleared before close(), so the inactive event this close causes is seen as coming from
        // an old channel.
        mClient = null;
        if (client != null) {
            client.close();
        }
    }

    private void send(int payloadType, MessageNano message) {
        ConnectionClient client = mClient;
        // Messages sent while not connected are dropped, not queued for later.
        if (client == null || !client.isAlive()) {
            Log.w(TAG, "not connected, payload " + payloadType + " dropped");
            return;
        }
        SocketMessages.SocketMessage socketMessage = new SocketMessages.SocketMessage();
        socketMessage.payloadType = payloadType;
        // The payloadType travels with the bytes so the receiving side can pick the matching
        // message class.
        socketMessage.payload = MessageNano.toByteArray(message);
        client.getChannel().writeAndFlush(socketMessage);
    }

    private void fireClientException(ClientException exception) {
        Log.w(TAG, "client exception", exception);
        OnConnectionExceptionListener listener = mExceptionListener;
        if (listener != null) {
            listener.onClientException(exception);
        }
    }

    private static void cancel(ScheduledFuture<?> future) {
        if (future != null) {
            future.cancel(false);
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /** The server's message kinds this connection handles, and the message each carries (null: none). */
    private static final Object[][] PAYLOADS = {
            {PayloadType.SC_ENTER_ROOM_ACK, LiveStreamMessages.SCEnterRoomAck.class},
            {PayloadType.SC_HEARTBEAT_ACK, LiveStreamMessages.SCHeartbeatAck.class},
            {PayloadType.SC_ERROR, LiveStreamMessages.SCError.class},
            {PayloadType.SC_FEED_PUSH, LiveStreamMessages.SCFeedPush.class},
            {PayloadType.SC_AUTHOR_PAUSE, LiveStreamMessages.SCAuthorPause.class},
            {PayloadType.SC_AUTHOR_RESUME, LiveStreamMessages.SCAuthorResume.class},
            {PayloadType.SC_AUTHOR_PUSH_TRAFFIC_ZERO, LiveStreamMessages.SCAuthorPushTrafficZero.class},
            {PayloadType.SC_ASSISTANT_STATUS, LiveStreamMessages.SCAssistantStatus.class},
            {PayloadType.SC_LIVE_CHAT_CALL, LiveStreamMessages.SCLiveChatCall.class},
            {PayloadType.SC_LIVE_CHAT_CALL_ACCEPTED, LiveStreamMessages.SCLiveChatCallAccepted.class},
            {PayloadType.SC_LIVE_CHAT_CALL_REJECTED, LiveStreamMessages.SCLiveChatCallRejected.class},
            {PayloadType.SC_LIVE_CHAT_READY, LiveStreamMessages.SCLiveChatReady.class},
            {PayloadType.SC_LIVE_CHAT_GUEST_END_CALL, LiveStreamMessages.SCLiveChatGuestEndCall.class},
            {PayloadType.SC_LIVE_CHAT_ENDED, null},
            {PayloadType.SC_RENDERING_MAGIC_FACE_DISABLE, null},
            {PayloadType.SC_RENDERING_MAGIC_FACE_ENABLE, null},
            {PayloadType.SC_VOIP_SIGNAL, LiveStreamMessages.SCVoipSignal.class},
            {PayloadType.SC_CURRENT_RED_PACK_FEED, LiveStreamMessages.SCCurrentRedPackFeed.class},
            {PayloadType.SC_GUESS_CLOSED, LiveStreamMessages.SCGuessClosed.class},
    };

    /** Routes each message of client's channel to this connection's thread, then to the listeners. */
    @SuppressWarnings("unchecked")
    private void registerHandlers(final ConnectionClient client) {
        ChannelHandler handler = client.getChannelHandler();
        handler.setStateListener(new ChannelHandler.StateListener() {
            @Override
            public void onChannelInactive() {
                // Channel callbacks arrive on the channel's own thread; posting moves them onto
                // the connection thread in order with everything else.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onChannelClosed(client);
                    }
                });
            }

            @Override
            public void onChannelException(final Throwable cause) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        OnConnectionExceptionListener listener = mExceptionListener;
                        // Reported only for the current client, and the channel is not closed
                        // here.
                        if (client == mClient && listener != null) {
                            listener.onChannelException(new ChannelException(cause));
                        }
                    }
                });
            }
        });
        for (Object[] payload : PAYLOADS) {
            final int payloadType = (Integer) payload[0];
            // One handler for each table row. Rows with a null class carry no body, and receive()
            // calls their listener methods without an argument.
            handler.addHandler(payloadType, (Class<MessageNano>) payload[1], new NanoPayloadHandler<MessageNano>() {
                @Override
                public void handle(ChannelHandlerContext ctx, final MessageNano message) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops messages from a channel that was replaced or closed while the
                            // task waited in the queue.
                            if (client == mClient) {
                                receive(client, payloadType, message);
                            }
                        }
                    });
                }
            });
        }
    }

    private void receive(ConnectionClient client, int payloadType, MessageNano message) {
        switch (payloadType) {
            // These three kinds are handled by the connection itself and never reach the message
            // listener.
            case PayloadType.SC_ENTER_ROOM_ACK:
                onEnterRoomAck(client, (LiveStreamMessages.SCEnterRoomAck) message);
                return;
            case PayloadType.SC_HEARTBEAT_ACK:
                mMissedHeartbeats = 0;
                return;
            case PayloadType.SC_ERROR:
                // Cancelling the timeout means a refused entry is reported once, as a
                // ServerException and not also as a timeout. The channel stays open.
                cancel(mEnterRoomTimeout);
                LiveStreamMessages.SCError error = (LiveStreamMessages.SCError) message;
                OnConnectionExceptionListener exceptionListener = mExceptionListener;
                if (exceptionListener != null) {
                    exceptionListener.onServerException(new ServerException(error.code, error.msg));
                }
                return;
            default:
                break;
        }
        // All other kinds need a message listener; without one they are dropped.
        LiveMessageListener listener = mMessageListener;
        if (listener == null) {
            return;
        }
        switch (payloadType) {
            case PayloadType.SC_FEED_PUSH:
                listener.onFeedReceived((LiveStreamMessages.SCFeedPush) message);
                break;
            case PayloadType.SC_AUTHOR_PAUSE:
                listener.onAuthorPause((LiveStreamMessages.SCAuthorPause) message);
                break;
            case PayloadType.SC_AUTHOR_RESUME:
                listener.onAuthorResume((LiveStreamMessages.SCAuthorResume) message);
                break;
            case PayloadType.SC_AUTHOR_PUSH_TRAFFIC_ZERO:
                listener.onAuthorNetworkBad((LiveStreamMessages.SCAuthorPushTrafficZero) message);
                break;
            case PayloadType.SC_ASSISTANT_STATUS:
                listener.onAssistantStatusChange((LiveStreamMessages.SCAssistantStatus) message);
                break;
            case PayloadType.SC_LIVE_CHAT_CALL:
                listener.onLiveChatCall((LiveStreamMessages.SCLiveChatCall) message);
                break;
            case PayloadType.SC_LIVE_CHAT_CALL_ACCEPTED:
                listener.onLiveChatCallAccepted((LiveStreamMessages.SCLiveChatCallAccepted) message);
                break;
            case PayloadType.SC_LIVE_CHAT_CALL_REJECTED:
                listener.onLiveChatCallRejected((LiveStreamMessages.SCLiveChatCallRejected) message);
                break;
            case PayloadType.SC_LIVE_CHAT_READY:
                listener.onLiveChatReady((LiveStreamMessages.SCLiveChatReady) message);
                break;
            case PayloadType.SC_LIVE_CHAT_GUEST_END_CALL:
                listener.onLiveChatGuestEndCall((LiveStreamMessages.SCLiveChatGuestEndCall) message);
                break;
            case PayloadType.SC_LIVE_CHAT_ENDED:
                listener.onLiveChatEnded();
                break;
            case PayloadType.SC_RENDERING_MAGIC_FACE_DISABLE:
                listener.onRenderingMagicFaceDisable();
                break;
            case PayloadType.SC_RENDERING_MAGIC_FACE_ENABLE:
                listener.onRenderingMagicFaceEnable();
                break;
            case PayloadType.SC_VOIP_SIGNAL:
                listener.onVoipSignal((LiveStreamMessages.SCVoipSignal) message);
                break;
            case PayloadType.SC_CURRENT_RED_PACK_FEED:
                listener.onRedPackFeedReceived((LiveStreamMessages.SCCurrentRedPackFeed) message);
                break;
            case PayloadType.SC_GUESS_CLOSED:
                listener.onGuessClosed((LiveStreamMessages.SCGuessClosed) message);
                break;
            default:
                break;
        }
    }
}
