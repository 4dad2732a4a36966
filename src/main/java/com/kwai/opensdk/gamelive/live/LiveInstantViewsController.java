/*
 * Keeps a long connection to a live stream's message service through a dispatcher and turns each
 * pushed protocol message into callbacks on registered listeners, while buffering feed messages
 * and gifts for callers that poll them. resume() opens the connection only when the dispatcher
 * reports it is not connected, and installs a message listener and an exception listener on it.
 * Incoming feeds are filtered, with the current user's own items and fully drawn gifts left out,
 * and kept within fixed caps. Interruptions and retryable client exceptions mark the current
 * server URI failed and reconnect. Live-end or auth server errors, other client exceptions and
 * stop() set a stopped flag that blocks later reconnects.
 */
package com.kwai.opensdk.gamelive.live;

import android.util.Log;

import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCAssistantStatus;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCAuthorPause;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCAuthorPushTrafficZero;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCAuthorResume;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCCurrentRedPackFeed;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCEnterRoomAck;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCFeedPush;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCGuessClosed;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatCall;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatCallAccepted;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatCallRejected;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatGuestEndCall;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatReady;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCVoipSignal;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessage;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.ConnectionSumStatistics;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LiveMessageListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.OnConnectionExceptionListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.BootstrapClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ChannelException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.EnterRoomTimeOutException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.HeartBeatInterruptException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.HorseRaceFailedException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.handler.SCErrorHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveInstantViewsController {

  /**
   * Cap on mLiveMessageQueue; onFeedReceived drops the oldest entries so that the entries kept
   * plus the incoming batch stay within this size.
   */
  static final int LIVE_MESSAGE_FEEDS_LIMIT = 100;
  /**
   * Cap on mGiftMessagePool, checked before each add: one entry is removed only when the size is
   * already above 100, so the pool settles at 101 entries once it fills.
   */
  static final int GIFT_MESSAGE_LIMIT = 100;
  private static final String TAG = "LiveInstantViewsControl";
  /**
   * A blocking queue, so another thread can poll messages while the connection callbacks add them;
   * getLiveMessageQueue hands out this same instance.
   */
  final LinkedBlockingQueue<QLiveMessageWrapper> mLiveMessageQueue = new LinkedBlockingQueue<>();
  /**
   * Oldest gifts are at index 0 and newest at the end; a plain ArrayList returned by reference
   * from getGiftMessagePool, so callers see and share every change.
   */
  final List<GiftMessage> mGiftMessagePool = new ArrayList<>();
  /**
   * Set to true on the first feed push; nothing in this class resets it.
   */
  boolean mHasFeedReceived;
  boolean mHasEnterRoomAckReceived;
  /**
   * Once true, establishLiveMessageConnection returns at once and the interrupt and
   * client-exception handlers stop reconnecting; nothing in this class sets it back to false.
   */
  private boolean mHasStopped;
  /**
   * A HashSet, so adding the same listener twice has no effect and the order of callbacks across
   * listeners is not fixed.
   */
  Set<LongConnectionListener> mLongConnectionListeners = new HashSet<>();
  /**
   * Source-only marker for int parameters expected to be one of the three AUTHOR_PAUSE_REASON
   * constants below.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AuthorPauseReason {
  }
  public static final int AUTHOR_PAUSE_REASON_LEAVE = 0;
  public static final int AUTHOR_PAUSE_REASON_BAD_NETWORK = 1;
  public static final int AUTHOR_PAUSE_REASON_SHARE = 2;
  final LiveStreamInfoDelegate mLiveStreamInfoDelegate;
  LiveFeedMessageConnectorDispatcher mLiveFeedMessageConnector;

  public LiveInstantViewsController(final LiveStreamInfoDelegate delegate) {

    mLiveStreamInfoDelegate = delegate;
    // Every network operation in this class goes through this dispatcher, built around the same
    // delegate that also resolves gifts and the pusher role.
    mLiveFeedMessageConnector = new LiveFeedMessageConnectorDispatcher(mLiveStreamInfoDelegate);
  }

  /**
   * Null-safe on the message and its user; the current account from GameLive must exist, because
   * its uid is compared with the sender's mId.
   */
  static boolean isFromMyself(final QLiveMessage liveMessage) {
    return liveMessage != null
        && liveMessage.getUser() != null
        && GameLive.getInstance().getAccountInfo().getUid().equals(liveMessage.getUser().mId);
  }

  /**
   * Calls connect() first and then installs fresh message and exception listeners; resume() is the
   * only caller and does so only when the dispatcher is not connected.
   */
  private void establishLiveMessageConnection() {
    if (mHasStopped) {
      return;
    }
    mLiveFeedMessageConnector.connect();

    mLiveFeedMessageConnector.setMessageListener(new LiveMessageListener() {
      @Override
      public void onConnectionStart() {
      }

      @Override
      public void onConnectionEstablished() {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onConnectionEstablished();
          }
        }
      }

      @Override
      public void onEnterRoomAckReceived(final SCEnterRoomAck scEnterRoomAck) {
        mHasEnterRoomAckReceived = true;
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onEnterRoomSuccess();
          }
        }
      }

      @Override
      public void onFeedReceived(final SCFeedPush scFeedPush) {
        mHasFeedReceived = true;
        // The whole push is converted once; listeners get this bundle unfiltered, while the queue
        // and gift pool get only the filtered messages.
        QLiveDataBundle dataBundle = QLiveDataBundle.fromProtoMessage(scFeedPush);
        List<GiftMessage> giftMessages = new ArrayList<>();
        List<GiftMessage> magicFaceGiftMessages = new ArrayList<>();

        List<QLiveMessageWrapper> liveStreamFeeds = dataBundle.getLiveStreamFeeds();

        // Makes room for the batch before adding it. Example: 80 queued and 30 incoming gives
        // max(70, 0) = 70, so 10 are polled; with 150 incoming the bound is 0 and the queue is
        // emptied.
        while (mLiveMessageQueue.size() > Math.max(
            LIVE_MESSAGE_FEEDS_LIMIT - liveStreamFeeds.size(), 0)) {
          mLiveMessageQueue.poll();
        }
        // Keeps only the newest 100 of an oversized batch, the tail of the list, so after the trim
        // above the queue ends with at most 100 entries.
        if (liveStreamFeeds.size() > LIVE_MESSAGE_FEEDS_LIMIT) {
          liveStreamFeeds = liveStreamFeeds
              .subList(liveStreamFeeds.size() - LIVE_MESSAGE_FEEDS_LIMIT,
                  liveStreamFeeds.size());
        }

        for (QLiveMessageWrapper liveMessageWrapper : liveStreamFeeds) {
          // Comments, likes and red-pack grabs sent by the current user are dropped from both the
          // queue and the gift handling.
          if (isFromMyself(liveMessageWrapper.getComment())
              || isFromMyself(liveMessageWrapper.getLike())
              || isFromMyself(liveMessageWrapper.getGrabRedPack())) {
            continue;
          }
          if (liveMessageWrapper.getGift() != null) {
            // gifts sent by the current user are skipped entirely
            if (liveMessageWrapper.getGift().mUser != null
                && GameLive.getInstance().getAccountInfo().getUid()
                .equals(liveMessageWrapper.getGift().mUser.mId)) {
              continue;
            }
            GiftMessage giftMessage = liveMessageWrapper.getGift();
            // Attaches the full gift details looked up by id through the delegate before the
            // message is stored anywhere.
            giftMessage.mGift = mLiveStreamInfoDelegate.getGift(giftMessage.mGiftId);
            if (!liveMessageWrapper.getGift().mIsDrawingGift) {
              giftMessages.add(liveMessageWrapper.getGift());
            } else if (liveMessageWrapper.getGift().mDrawingGift != null) {
              giftMessages.add(liveMessageWrapper.getGift());
            }
            if (liveMessageWrapper.getGift().mMagicFaceId > 0) {
              magicFaceGiftMessages.add(liveMessageWrapper.getGift());
            }
            // Trims one entry at most per gift added, from the front, which holds the oldest.
            if (mGiftMessagePool.size() > GIFT_MESSAGE_LIMIT) {
              mGiftMessagePool.remove(0);
            }
            // A gift flagged as drawing that also carries drawing data stays out of the pool and,
            // below, out of the queue; one flagged as drawing but without data is still stored in
            // both.
            if (!isDrawingGift(liveMessageWrapper)) {
              mGiftMessagePool.add(liveMessageWrapper.getGift());
            }
          } else if (liveMessageWrapper.getGrabRedPack() != null) {
            // Lets red-pack grab messages know whether the current user is the stream's pusher.
            liveMessageWrapper.getGrabRedPack().mIsPusher = mLiveStreamInfoDelegate.isPusher();
          }

          if (!isDrawingGift(liveMessageWrapper)) {
            mLiveMessageQueue.add(liveMessageWrapper);
          }
        }

        // Listeners are told after the queue and pool are updated, so a listener reading them sees
        // this batch already applied.
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onFeedReceived(dataBundle);
          }
        }
      }


      @Override
      public void onConnectionInterrupt() {
        // Reconnects to another server only while not stopped; the failed URI is marked first so
        // the reconnect does not pick it again.
        if (!mHasStopped) {
          mLiveFeedMessageConnector.markCurrentServerUriFailed();
          mLiveFeedMessageConnector.reconnect();
        }
      }

      @Override
      public void onAuthorPause(final SCAuthorPause scAuthorPause) {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            // Only pauseType 2 maps to the share reason; any other value is reported as the author
            // leaving, and bad network arrives separately through onAuthorNetworkBad.
            if (scAuthorPause.pauseType == 2) {
              longConnectionListener.onAuthorPause(AUTHOR_PAUSE_REASON_SHARE);
            } else {
              longConnectionListener.onAuthorPause(AUTHOR_PAUSE_REASON_LEAVE);
            }
          }
        }
      }

      @Override
      public void onAuthorNetworkBad(final SCAuthorPushTrafficZero message) {
        // Traffic-zero pushes from the author are reported to listeners as a pause with the
        // bad-network reason.
        if (mLongConnectionListeners.isEmpty()) {
          return;
        }
        for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
          longConnectionListener.onAuthorPause(AUTHOR_PAUSE_REASON_BAD_NETWORK);
        }
      }

      @Override
      public void onAssistantStatusChange(SCAssistantStatus assistantMessage) {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onAssistantChanged(assistantMessage);
          }
        }
      }

      @Override
      public void onAuthorResume(final SCAuthorResume scAuthorResume) {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onAuthorResume();
          }
        }
      }

      @Override
      public void onLiveChatCall(SCLiveChatCall msg) {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onLiveChatCall(msg);
          }
        }
      }

      @Override
      public void onLiveChatCallAccepted(SCLiveChatCallAccepted msg) {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onLiveChatCallAccepted(msg);
          }
        }
      }

      @Override
      public void onLiveChatCallRejected(SCLiveChatCallRejected msg) {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onLiveChatCallRejected(msg);
          }
        }
      }

      @Override
      public void onLiveChatReady(SCLiveChatReady msg) {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onLiveChatReady(msg);
          }
        }
      }

      @Override
      public void onLiveChatGuestEndCall(SCLiveChatGuestEndCall msg) {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onLiveChatGuestEndCall(msg);
          }
        }
      }

      @Override
      public void onLiveChatEnded() {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
            longConnectionListener.onLiveChatEnded();
          }
        }
      }

      @Override
      public void onRenderingMagicFaceEnable() {

      }

      @Override
      public void onRenderingMagicFaceDisable() {

      }

      @Override
      public void onVoipSignal(SCVoipSignal signalMessage) {
        // Same fan-out as the other callbacks; the loop over an empty set simply does nothing.
        for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
          longConnectionListener.onVoipSignal(signalMessage);
        }
      }

      @Override
      public void onRedPackFeedReceived(SCCurrentRedPackFeed msg) {
      }

      @Override
      public void onGuessClosed(SCGuessClosed msg) {
        for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
          longConnectionListener.onGuessClosed(msg);
        }
      }
    });

    mLiveFeedMessageConnector.setExceptionListener(new OnConnectionExceptionListener() {

      @Override
      public void onServerException(ServerException exception) {
        // A live-end or auth error code stops the controller for good, with no reconnect here;
        // listeners still receive onError for every server exception.
        if (SCErrorHandler.isLiveEndError(exception.errorCode)
            || SCErrorHandler.isAuthError(exception.errorCode)) {
          mHasStopped = true;
          Log.e(TAG, "onServerExceptionexception" + exception);
        }

        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener listener : mLongConnectionListeners) {
            listener.onError(exception);
          }
        }
      }

      @Override
      public void onChannelException(ChannelException exception) {
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener listener : mLongConnectionListeners) {
            listener.onError(exception);
          }
        }
      }

      @Override
      public void onClientException(ClientException exception) {
        // These four exception types count as transient: the current server is marked failed and a
        // reconnect starts unless already stopped.
        if (exception instanceof EnterRoomTimeOutException
            || exception instanceof BootstrapClientException
            || exception instanceof HeartBeatInterruptException
            || exception instanceof HorseRaceFailedException) {
          Log.e(TAG, "ReconnectOnClientExceptionexception" + exception);
          if (!mHasStopped) {
            mLiveFeedMessageConnector.markCurrentServerUriFailed();
            mLiveFeedMessageConnector.reconnect();
          }
        } else {
          // Every other client exception stops the controller, so later interrupts will not
          // reconnect.
          mHasStopped = true;
        }

        // Listeners receive every client exception, whether a reconnect was started or the
        // controller was stopped.
        if (!mLongConnectionListeners.isEmpty()) {
          for (LongConnectionListener listener : mLongConnectionListeners) {
            listener.onError(exception);
          }
        }
      }
    });
  }

  /**
   * Listeners added after events arrive only get later callbacks; feeds already received are not
   * replayed, though the queue and pool still hold them.
   */
  public void addLongConnectionListener(
      LongConnectionListener longConnectionListener) {
    mLongConnectionListeners.add(longConnectionListener);
  }

  public ConnectionSumStatistics getConnectionStatistics() {
    return mLiveFeedMessageConnector.getConnectionStatistics();
  }

  boolean isDrawingGift(final QLiveMessageWrapper liveMessageWrapper) {
    return liveMessageWrapper != null && liveMessageWrapper.getGift() != null
        && liveMessageWrapper.getGift().mIsDrawingGift
        && liveMessageWrapper.getGift().mDrawingGift != null;
  }

  /**
   * The flag is set before the connector is torn down, so interrupt or exception callbacks raised
   * during disconnect do not trigger a reconnect.
   */
  public void stop() {
    mHasStopped = true;
    if (!mLongConnectionListeners.isEmpty()) {
      for (LongConnectionListener listener : mLongConnectionListeners) {
        listener.onConnectionStop();
      }
    }
    // Disconnects through stopDataStreams and then calls exit on the connector.
    stopDataStreams();
    mLiveFeedMessageConnector.exit();
  }

  /**
   * Safe to call repeatedly while connected, since it checks isConnected first; after stop() the
   * call reaches establishLiveMessageConnection but returns without connecting.
   */
  public void resume() {
    Log.v(TAG, "resume");
    if (!mLiveFeedMessageConnector.isConnected()) {
      establishLiveMessageConnection();
      Log.v(TAG, "establishLiveMessageConnection");
    }
  }

  /**
   * Returns the live queue itself; callers that poll it remove those messages for every other
   * reader.
   */
  public LinkedBlockingQueue<QLiveMessageWrapper> getLiveMessageQueue() {
    return mLiveMessageQueue;
  }

  public List<GiftMessage> getGiftMessagePool() {
    return mGiftMessagePool;
  }

  /**
   * Only disconnects; unlike stop(), it neither sets the stopped flag nor notifies listeners nor
   * exits the connector.
   */
  void stopDataStreams() {
    Log.v(TAG, "stopDataStreams");
    mLiveFeedMessageConnector.disconnect();
  }


  /**
   * Passed straight to the dispatcher; this controller keeps no state about it.
   */
  public void notifyBadNetworkEvent() {
    mLiveFeedMessageConnector.notifyBadNetworkEvent();
  }

  /**
   * The raw bytes go out over the same long connection; replies arrive through onVoipSignal on the
   * listeners.
   */
  public void sendVoipSignal(byte[] bytes) {
    mLiveFeedMessageConnector.sendVoipSignal(bytes);
  }

  /**
   * Every callback has an empty default body, so a subclass overrides only the events it needs;
   * this controller calls them from its connector's message and exception callbacks.
   */
  public static abstract class LongConnectionListener {

    public void onGetWatchersError(Throwable throwable) {
    }

    public void onWatchersLoopQuerySuccess(QLiveWatchingUsersBundle usersBundle) {
    }

    public void onConnectionEstablished() {
    }

    public void onEnterRoomSuccess() {
    }

    public void onError(Throwable throwable) {
    }

    public void onFeedReceived(QLiveDataBundle ackDataBundle) {
    }

    public void onConnectionStop() {
    }

    /**
     * Receives one of the AUTHOR_PAUSE_REASON constants, chosen from the pause type or from a
     * traffic-zero push.
     */
    public void onAuthorPause(@AuthorPauseReason int reason) {
    }

    public void onAuthorResume() {
    }

    public void onAssistantChanged(SCAssistantStatus assistantMessage) {
    }

    public void onLiveChatCall(SCLiveChatCall message) {
    }

    public void onLiveChatCallAccepted(SCLiveChatCallAccepted message) {
    }

    public void onLiveChatCallRejected(SCLiveChatCallRejected message) {
    }

    public void onLiveChatReady(SCLiveChatReady message) {
    }

    public void onLiveChatGuestEndCall(SCLiveChatGuestEndCall message) {
    }

    public void onLiveChatEnded() {
    }

    public void onVoipSignal(SCVoipSignal signalMessage) {
    }

    public void onOtherMessageReceived(List<QLiveMessageWrapper> liveMessageWrappers) {
    }

    public void onGuessClosed(SCGuessClosed message) {
    }
  }
}
