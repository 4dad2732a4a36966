/*
 * Manages a device id for the host app through one process-wide instance. It loads a saved id from
 * private or sdcard storage, hands an id to the host callback, and sends fetch (dfp lite),
 * correction and check requests through DfpClient. startDid is the entry point: with refresh true
 * it holds back until onUserAgreed releases a latch, and in the meantime setFetchDid can deliver a
 * fetched id. State is shared through atomic flags, a ReentrantLock and synchronized methods, and
 * callbackDid passes an id to the host at most once. onIdSaved marks a stored correction, and
 * release removes the retry receiver, timer and alarms.
 */
package com.kuaishou.dfp.cloudid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.ResponseDidCallback;
import com.kuaishou.dfp.cloudid.request.DfpLiteRequest;
import com.kuaishou.dfp.cloudid.request.IdCheckRequest;
import com.kuaishou.dfp.cloudid.request.IdCorrectRequest;
import com.kuaishou.dfp.cloudid.stats.CloudIdStatEvent;
import com.kuaishou.dfp.cloudid.stats.CloudIdStats;
import com.kuaishou.dfp.cloudid.bridge.CloudIdBridge;
import com.kuaishou.dfp.collect.DfpClient;
import com.kuaishou.dfp.collect.DidStorage;
import com.kuaishou.dfp.collect.DidStore;
import com.kuaishou.dfp.collect.PrivacyManager;
import com.kuaishou.dfp.receiver.DidReceiver;
import com.kuaishou.dfp.utils.CollectParams;
import com.kuaishou.dfp.utils.CommonUtils2;
import com.kuaishou.dfp.utils.DelayedTask;
import com.kuaishou.dfp.utils.DeviceUtils;
import com.kuaishou.dfp.utils.Logger;
import com.kuaishou.dfp.utils.refresh.AutoRefreshManager;
import com.kuaishou.dfp.utils.executor.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is public and is shared by the threads that call startDid, setFetchDid and
 * onUserAgreed and by the queued runnables; the atomic flags, the lock and the synchronized
 * methods keep these threads in step.
 */
public class DidManager {
    /**
     * Decision codes are numeric strings passed as the third argument of onGetDid and sent with
     * correction requests; code 10 also gets the error message appended, as in "10:" followed by
     * the message.
     */
    public static final String DECISION_OLD_USER_REPAIR = "1";
    public static final String DECISION_AGREED_DEFAULT = "2";
    public static final String DECISION_FETCH_ID = "3";
    public static final String DECISION_4 = "4";
    public static final String DECISION_5 = "5";
    public static final String DECISION_6 = "6";
    public static final String DECISION_7 = "7";
    public static final String DECISION_8 = "8";
    public static final String DECISION_9 = "9";
    public static final String DECISION_10 = "10";
    public static final String DECISION_11 = "11";
    public static final String DECISION_12 = "12";
    public static final String DECISION_13 = "13";
    public static final String DECISION_14 = "14";
    public static final String DECISION_15 = "15";
    public static final String TAG_ZERO = "0";
    public static int counter = 0;
    /**
     * Guards scheduleRetry so that a RetryRunnable is queued once until release clears the flag;
     * it is static and so is shared process-wide.
     */
    public static boolean retryScheduled = false;

    public static final String TAG_SERVER_THREE = "3";
    public static final String TAG_SERVER_FOUR = "4";
    public static final String TAG_SERVER_TWO = "2";
    public static final String CODE_MINUS_ONE = "-1";
    public static final String CODE_MINUS_TWO = "-2";
    public static final String TAG_SIX = "6";
    public static final String TAG_SEVEN = "7";

    public Context context;
    /**
     * Set while handleIdCorrect runs, so a concurrent second call gives up instead of sending a
     * duplicate request.
     */
    public AtomicBoolean correctInProgress = new AtomicBoolean(false);
    /**
     * Plays the same role for handleIdCorrectCheck.
     */
    public AtomicBoolean checkInProgress = new AtomicBoolean(false);
    /**
     * Once true, handleIdCorrect returns at once; it is set by onIdSaved or by a "mini" timeout in
     * startDid and cleared only by resetRepairStatus.
     */
    public AtomicBoolean idSaved = new AtomicBoolean(false);
    /**
     * Set by setFetchDid even when that call fails to get the lock; requestCorrect then uses
     * decision 8 and puts the fetched id in the server entry.
     */
    public AtomicBoolean fetchRequested = new AtomicBoolean(false);
    /**
     * Lets onUserAgreed act only on its first call.
     */
    public AtomicBoolean agreeNotified = new AtomicBoolean(false);
    /**
     * Set after a correction request is handed to DfpClient; tryReSendRequest resends only when
     * this is true and the user has agreed.
     */
    public AtomicBoolean correctRequestSent = new AtomicBoolean(false);
    /**
     * Set by the first accepted callbackDid and never cleared here, so the host gets an id through
     * callbackDid at most once; a "mini" timeout also sets it to block later deliveries.
     */
    public AtomicBoolean callbackDone = new AtomicBoolean(false);
    /**
     * Created with a count of one only when startDid runs with refresh true. onUserAgreed counts
     * it down to wake requestCorrect, and requestCorrect and tryReSendRequest test whether it
     * exists.
     */
    public CountDownLatch agreeLatch;
    public AtomicBoolean userAgreed = new AtomicBoolean(false);
    /**
     * Old id used to repair a cloned device; onIdSaved reports it again only when it is non-empty.
     */
    public String cloneOdid = "";
    /**
     * startDid holds this lock for its whole run, and requestCorrect holds it after the agreement
     * wait; setFetchDid only tries it, so a fetch result that arrives during either run is
     * dropped.
     */
    public ReentrantLock lock = new ReentrantLock();
    /**
     * Keeps handleRealDfpLite to one request at a time.
     */
    public AtomicBoolean dfpLiteRunning = new AtomicBoolean(false);

    /**
     * Id and tag known locally, loaded from storage in startDid or set by setFetchDid,
     * requestCorrect and saveDid; a tag of "7" makes several paths use DfpClient's old id instead.
     */
    public String localDidTag = "";
    public String localDid = "";
    public DidStore store;
    /**
     * Id, tag and decision last chosen for the host and the correction; handleIdCorrect falls back
     * to responseDid and decision when it is given an empty id.
     */
    public String responseTag = "";
    public String responseDid = "";
    public String decision = "";
    /**
     * JSON array holding a server entry and then an app entry, each with source, did and didTag; a
     * copy is also saved to the store.
     */
    public String requestJson = "";
    /**
     * True when startDid detects a cloned device; setFetchDid clears it, which stops onIdSaved
     * from reporting the old id again.
     */
    public Boolean cloned = false;
    /**
     * Set by setErrorCode; a code of 0 means no error and leads requestCorrect to decision 7.
     */
    public String errorMessage = "";
    public int errorCode = 0;
    public ResponseDidCallback callback;
    public CollectParams params;
    public DidReceiver receiver;
    public DelayedTask timer;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile DidManager instance = null;

    /**
     * Each instance has its own DidStore over the given context.
     */
    public DidManager(Context context) {
        this.context = context;
        store = new DidStore(context);
    }

    /**
     * Builds the instance on first use; the context from the first call is kept and later contexts
     * are ignored.
     */
    public static DidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DidManager.class) {
                if (instance == null) {
                    instance = new DidManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Handles a cloned device: it reports the old id with tag 6 and decision 9, then sends a mode
     * 1 correction (uncapped) whose server entry is empty and whose app entry holds DfpClient's
     * current id and tag. Errors are logged and swallowed.
     */
    private void repairOdid(String odid) {
        try {
            cloneOdid = odid;
            Logger.debug("clone status.notify odid by host! need repair id");
            responseDid = cloneOdid;
            responseTag = DECISION_6;
            decision = DECISION_9;
            store.saveDecision(decision);
            // The id is written to storage only when the host accepted it; callbackDid refuses an
            // empty id or a second delivery.
            if (callbackDid(responseDid, responseTag, decision)) {
                saveDid(responseDid, responseTag);
            }
            JSONObject serverJson = new JSONObject();
            JSONObject appJson = new JSONObject();
            serverJson.put("source", "server");
            serverJson.put("did", "");
            serverJson.put("didTag", "");
            appJson.put("source", "app");
            appJson.put("did", DfpClient.getInstance().getDid());
            appJson.put("didTag", DfpClient.getInstance().getDidTag());
            JSONArray array = new JSONArray();
            array.put(serverJson);
            array.put(appJson);
            requestJson = array.toString();
            store.saveRequestJson(requestJson);
            CloudIdStats.getInstance(context).appendEvent(CloudIdStatEvent.CORRECT_START, 0, null);
            handleIdCorrect(responseDid, decision, false, false, null, 1, false);
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * Queues the retry work on the executor; repeated calls before release do nothing.
     */
    private void scheduleRetry() {
        if (retryScheduled) {
            return;
        }
        retryScheduled = true;
        TaskExecutor.getInstance().execute(new RetryRunnable(this));
    }

    public String getRequestJson() {
        return requestJson;
    }

    /**
     * Chooses the id and decision to report, then sends a mode 1 correction. When a latch exists
     * it goes on at once if the user already agreed; otherwise it blocks until onUserAgreed and
     * then holds the lock. With no latch it treats the caller as an agreed old user, takes
     * DfpClient's id as the local one and uses decision 1. Failures reach the host as onError(-2,
     * stack trace).
     */
    public void requestCorrect() {
        boolean locked = false;
        boolean agreedBefore = false;
        boolean oldUser = false;
        try {
            String did = DfpClient.getInstance().getDid();
            String tag = DfpClient.getInstance().getDidTag();
            if (agreeLatch != null) {
                if (userAgreed.get()) {
                    Logger.debug("user agreed before our init???");
                    // A decision chosen earlier, such as 11 from startDid, is kept; only an empty
                    // one becomes 2.
                    if (TextUtils.isEmpty(decision)) {
                        decision = DECISION_AGREED_DEFAULT;
                    }
                    agreedBefore = true;
                } else {
                    // wait until the user has agreed
                    agreeLatch.await();
                    lock.lock();
                    locked = true;
                }
            } else {
                oldUser = true;
                // Tag "0" goes straight to the host as tag 6 with decision 14, which skips
                // callbackDid's once-only guard, and the tag is then read again from DfpClient.
                if ("0".equals(tag)) {
                    Logger.info("error!!should not be 0 here!");
                    callback.onGetDid(did, Integer.parseInt("6"), DECISION_14);
                    CloudIdBridge.getInstance().sendEvent("new_did");
                    tag = DfpClient.getInstance().getDidTag();
                }
                localDid = did;
                localDidTag = tag;
                Logger.debug("old user only need repair!");
                decision = DECISION_OLD_USER_REPAIR;
            }

            JSONObject serverJson = new JSONObject();
            JSONObject appJson = new JSONObject();
            // Without a callback both JSON entries stay empty objects, so "[{},{}]" is sent and
            // the response fields keep their earlier values.
            if (callback != null) {
                appJson.put("source", "app");
                appJson.put("did", did);
                appJson.put("didTag", tag);
                // With no local id and no tag 7, DfpClient's own id is reported with tag 3, and
                // the decision records why the fetch gave nothing.
                if (TextUtils.isEmpty(localDid) && !"7".equals(localDidTag)) {
                    Logger.info("Host need to told odid here!!! errorCode = " + errorCode);
                    responseDid = did;
                    if ("-1".equals(tag)) {
                        Logger.warn("Please check !!! should not be rdid here!!!!");
                    }
                    responseTag = DECISION_FETCH_ID;
                    // Error mapping: -2 gives 5 when the message contains the connection-reset
                    // text and 4 otherwise, -1 gives 3, and -33 gives "10:" plus the message. Any
                    // other non-zero code leaves the decision unchanged, and a code of 0 gives 7.
                    if (errorCode != 0) {
                        Logger.debug("id request got error ! " + errorMessage);
                        int errorTemp = errorCode;
                        if (-2 == errorTemp) {
                            if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("Net Connection need reset")) {
                                decision = DECISION_5;
                            } else {
                                decision = DECISION_4;
                            }
                        } else if (-1 == errorTemp) {
                            decision = DECISION_FETCH_ID;
                        } else if (-33 == errorTemp) {
                            decision = DECISION_10 + ":" + errorMessage;
                        }
                    } else {
                        Logger.info("id request may not complete");
                        decision = DECISION_7;
                    }
                    Logger.debug("return odid: " + responseDid + " decision: " + decision + " tag: " + responseTag);
                    serverJson.put("source", "server");
                    serverJson.put("did", "");
                    serverJson.put("didTag", "");
                } else {
                    responseTag = localDidTag;
                    // Tag 7 has no usable id of its own, so DfpClient's old id is reported in its
                    // place.
                    if (DECISION_7.equals(responseTag)) {
                        localDid = DfpClient.getInstance().getOldDid();
                        Logger.debug("fetch got 7 now set olddid " + localDid);
                    }
                    responseDid = localDid;
                    serverJson.put("source", "server");
                    // The server entry carries the id, and the decision becomes 8, only after
                    // setFetchDid has run.
                    if (fetchRequested.get()) {
                        decision = DECISION_8;
                        serverJson.put("did", responseDid);
                        serverJson.put("didTag", responseTag);
                    } else {
                        serverJson.put("did", "");
                        serverJson.put("didTag", "");
                    }
                    Logger.debug("waitUserAgreeNotify hgid:" + responseDid + " decision:" + decision + " tag:" + responseTag);
                }
            }
            // Old users get no callbackDid here; within this method the host hears from them only
            // through the tag-0 path above.
            if (!oldUser) {
                boolean accepted = callbackDid(responseDid, responseTag, decision);
                if (accepted) {
                    CloudIdStats.getInstance(context).appendEvent(CloudIdStatEvent.DID_CALLBACK, 0, null);
                    // Tag 3 is the value the no-local-id branch above assigns; no CorrectRunnable
                    // is queued for it.
                    if (!DECISION_FETCH_ID.equals(responseTag)) {
                        TaskExecutor.getInstance().execute(new CorrectRunnable(this));
                    }
                }
            }
            Logger.debug("start correct id request!");
            // A retry is requested unless the user had agreed before this call, so the old-user
            // path also asks for one.
            boolean retry = !agreedBefore;
            JSONArray array = new JSONArray();
            array.put(serverJson);
            array.put(appJson);
            requestJson = array.toString();
            store.saveDecision(decision);
            store.saveRequestJson(requestJson);
            CloudIdStats.getInstance(context).appendEvent(CloudIdStatEvent.CORRECT_START, 0, null);
            handleIdCorrect(responseDid, decision, retry, false, null, 1, false);
        } catch (Throwable ex) {
            if (callback != null) {
                callback.onError(-2, Logger.getStackTraceString(ex));
            }
            Logger.error(ex);
        } finally {
            // locked is true only on the path that waited for agreement, so a lock taken by
            // another caller is not released here.
            if (locked && lock.isLocked()) {
                lock.unlock();
                Logger.debug("unlock by waitUserAgreeNotify!");
            }
        }
    }

    /**
     * Passes the report on only when a callback is set and the JSON is non-empty.
     */
    public void report(String ksEngineType, String noticeJson) {
        if (callback != null && !TextUtils.isEmpty(noticeJson)) {
            callback.report(ksEngineType, noticeJson);
        }
    }

    public boolean isUserAgreed() {
        return userAgreed.get();
    }

    /**
     * Acts once per instance. Counting down the latch wakes any requestCorrect blocked in await,
     * and the agreement time is recorded before userAgreed is set.
     */
    public void onUserAgreed() {
        try {
            if (agreeNotified.compareAndSet(false, true)) {
                CountDownLatch latch = agreeLatch;
                if (latch != null) {
                    latch.countDown();
                }
                CloudIdStats.agreeTime = System.currentTimeMillis();
                userAgreed.set(true);
                PrivacyManager.getInstance().setAgreed();
                CloudIdBridge.getInstance().sendEvent("new_did");
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * Takes an id from the fetch path before the user agrees. The fetch flag is set before the
     * lock is tried, so requestCorrect sees it even when this call returns early; the result is
     * ignored once the user has agreed or a correction has been saved.
     */
    public void setFetchDid(String did, String tag) {
        boolean locked = false;
        try {
            Logger.debug("setFetchDid start!");
            cloned = false;
            fetchRequested.set(true);
            if (!lock.tryLock()) {
                Logger.debug("setFetchDid lock failed ,return!");
                return;
            }
            locked = true;
            if (userAgreed.get()) {
                Logger.debug("FetchDid user already agreed.abort!");
            } else if (idSaved.get()) {
                Logger.debug("Id correct has saved.abort!");
            } else {
                if (TextUtils.isEmpty(did)) {
                    // An empty id with tag 7 uses DfpClient's old id only when privacy consent is
                    // not required and DfpClient's tag is -2; otherwise only the tag is recorded
                    // and localDid keeps any earlier value.
                    if (DECISION_7.equals(tag)) {
                        if (PrivacyManager.getInstance().isPrivacyRequired() || !"-2".equals(DfpClient.getInstance().getDidTag())) {
                            localDidTag = tag;
                        } else {
                            localDid = DfpClient.getInstance().getOldDid();
                            Logger.debug("fetch got 7 and -2 here: " + localDid);
                            localDidTag = tag;
                        }
                    }
                } else {
                    localDid = did;
                    localDidTag = tag;
                }
                // localDid may still hold an id loaded in startDid even when this call brought
                // none, and that id is then reported with decision 8.
                if (!TextUtils.isEmpty(localDid)) {
                    boolean complete = callbackDid(localDid, localDidTag, DECISION_8);
                    // The id is stored and the CallbackRunnable is queued only when this call was
                    // the one that reached the host.
                    if (complete) {
                        store.saveDid(localDid);
                        store.saveDidTag(localDidTag);
                        CloudIdStats.getInstance(context).recordEvent(CloudIdStatEvent.DID_CALLBACK, 0, null);
                        Logger.debug("callback by fetch：" + localDid + " " + localDidTag);
                        TaskExecutor.getInstance().execute(new CallbackRunnable(this));
                    }
                }
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        } finally {
            if (locked && lock.isLocked()) {
                lock.unlock();
            }
        }
    }

    /**
     * Runs when a correction has been stored; setting idSaved stops any further handleIdCorrect
     * calls. For a cloned device that still has its old id, and only when expired is true, the
     * response id is reported again with tag 3 and saved, and saveDid runs even if callbackDid
     * refuses.
     */
    public synchronized void onIdSaved(boolean expired) {
        idSaved.set(true);
        store.setRepaired(true);
        store.setRepairedTime(System.currentTimeMillis());
        if (TextUtils.isEmpty(cloneOdid) || !cloned || !expired) {
            return;
        }
        Logger.debug("Cloned,server told us use odid");
        callbackDid(responseDid, DECISION_FETCH_ID, decision);
        saveDid(responseDid, DECISION_FETCH_ID);
    }

    /**
     * The local id and tag are updated before the write, so they change even when the storage
     * write returns false.
     */
    public synchronized boolean saveDid(String did, String tag) {
        localDid = did;
        localDidTag = tag;
        DidStorage storage = DidStorage.getInstance(context);
        String param = CommonUtils2.getSaveExtra(context);
        Logger.debug("saveDid");
        return storage.saveDid(did, tag, param);
    }

    /**
     * Called by the retry paths, and strategy also serves as the correction mode. While waiting
     * for agreement, with no local id, no callback, no agreement and no fetch yet, it runs the
     * fetch again. Otherwise it saves the id again once the store is marked repaired and calls
     * release on success. The correction is resent only when the user has agreed, a correction was
     * already sent and the store is not yet repaired.
     */
    public synchronized void tryReSendRequest(int strategy) {
        try {
            Logger.debug("tryReSendRequest " + strategy);
            boolean repair = agreeLatch != null;
            if (repair && TextUtils.isEmpty(localDid) && !callbackDone.get() && !userAgreed.get() && !fetchRequested.get()) {
                Logger.debug(" did now fetch id retry " + strategy);
                handleRealDfpLite(true, false, strategy, false);
            } else if (!userAgreed.get() || store.isRepaired() || !correctRequestSent.get()) {
                if (!store.isRepaired()) {
                    return;
                }
                Logger.debug("check did in sdcard!!");
                boolean saveResult = saveDid(localDid, localDidTag);
                if (saveResult) {
                    Logger.debug("check did in sdcard!! ok!");
                    release();
                }
            } else {
                Logger.info(" did now try to send correct request from " + strategy);
                handleIdCorrect(responseDid, decision, true, false, null, strategy, false);
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * Delivers an id to the host at most once: it returns false without calling out when there is
     * no callback, the id is empty or an id was already delivered. The tag is converted with
     * Integer.parseInt for onGetDid, and a "new_did" event follows each delivery.
     */
    public boolean callbackDid(String did, String tag, String decision) {
        boolean accepted = false;
        try {
            if (callback == null) {
                return accepted;
            }
            if (TextUtils.isEmpty(did)) {
                return accepted;
            }
            // The compare-and-set claims the single delivery before calling out, so two racing
            // threads cannot both notify the host.
            accepted = callbackDone.compareAndSet(false, true);
            if (!accepted) {
                Logger.info("did callback give up");
                return accepted;
            }
            Logger.info("invoke hdid Call back");
            callback.onGetDid(did, Integer.parseInt(tag), decision);
            CloudIdBridge.getInstance().sendEvent("new_did");
        } catch (Throwable ex) {
            Logger.error(ex);
        }
        return accepted;
    }

    /**
     * Stores the error for requestCorrect, which turns the code into a decision.
     */
    public void setErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        Logger.debug("set code!!" + this.errorCode);
        this.errorMessage = errorMessage;
    }

    /**
     * Entry point, and it holds the lock throughout, so setFetchDid returns early while it runs.
     * With refresh true the user has not agreed yet, so a latch and a DidRetryRunnable are set up;
     * with refresh false the user is marked as agreed. It then handles a cloned device, or loads
     * and reports a saved id, and chooses one follow-up: a fetch, a correction or requestCorrect.
     */
    public void startDid(boolean refresh, boolean allowCache, ResponseDidCallback callback, CollectParams params) {
        boolean needSave = false;
        boolean needCorrect = false;
        boolean noLocalDid = false;
        try {
            lock.lock();
            this.callback = callback;
            if (refresh) {
                agreeLatch = new CountDownLatch(1);
                TaskExecutor.getInstance().execute(new DidRetryRunnable(this));
            } else {
                Logger.debug("User has Agreed!");
                userAgreed.set(true);
                PrivacyManager.getInstance().setAgreed();
            }
            // A clone clears every stored id, tag, decision and request; an agreed user then goes
            // straight to repairOdid.
            cloned = CommonUtils2.isClonedDevice(context);
            if (cloned) {
                Logger.info("found clone phone here! clean old data");
                DidStorage.getInstance(context).clear();
                store.saveDid("");
                store.saveDidTag("");
                store.setRepaired(false);
                store.saveDecision("");
                store.saveRequestJson("");
                if (!refresh) {
                    Logger.debug("clone only need to repair id!");
                    repairOdid(DfpClient.getInstance().getOldDid());
                }
            } else {
                // Private storage is read first; needSave records that the id came from there so
                // the sdcard copy can be compared later.
                Pair<String, String> pair = DidStorage.getInstance(context).readPrivateDid();
                if (pair == null || TextUtils.isEmpty(pair.first)) {
                    pair = DidStorage.getInstance(context).readSdcardDid(context);
                } else {
                    needSave = true;
                    Logger.debug("get did from privace :" + pair.first + " " + pair.second);
                }
                if (pair == null || TextUtils.isEmpty(pair.first)) {
                    noLocalDid = true;
                    Logger.info("no did in local! need fetch!!!");
                } else {
                    localDid = pair.first;
                    localDidTag = pair.second;
                    Logger.debug("local get saved did:" + localDid + " tag:" + localDidTag);
                    // Any tag other than 7 is reported as stored. Tag 7 is reported with
                    // DfpClient's old id only after agreement or when privacy consent is not
                    // required; otherwise nothing is reported yet.
                    if (!DECISION_7.equals(localDidTag)) {
                        Logger.debug("return did by local here:" + localDid);
                        callbackDid(localDid, localDidTag, DECISION_11);
                    } else if (userAgreed.get() || !PrivacyManager.getInstance().isPrivacyRequired()) {
                        localDid = DfpClient.getInstance().getOldDid();
                        Logger.debug("return did by local here:" + localDid);
                        callbackDid(localDid, localDidTag, DECISION_11);
                    }
                    if (!refresh) {
                        // An id already repaired only needs the periodic check. If the sdcard copy
                        // is missing or holds a different id, a retry is scheduled, and the method
                        // then returns.
                        if (store.isRepaired()) {
                            Logger.debug("local has did and repaired ! try repair check here!");
                            handleIdCorrectCheck(1);
                            Logger.debug("local has did and repaired !");
                            if (needSave) {
                                Logger.debug("local has did and repaired ! to check sd");
                                Pair<String, String> diskPair = DidStorage.getInstance(context).readSdcardDid(context);
                                if (diskPair == null || !localDid.equals(diskPair.first)) {
                                    Logger.debug("local has did and repaired ! add retry for sd");
                                    scheduleRetry();
                                }
                            }
                            return;
                        }
                        Logger.debug("local need to repair id!");
                        decision = DECISION_11;
                        needCorrect = true;
                    }
                }
            }
            this.params = params;
            // Under refresh with a saved id and tag, nothing is sent now and decision 11 is left
            // for requestCorrect; without them a mode 1 fetch starts, which stamps
            // params.startTime.
            if (refresh) {
                if (!TextUtils.isEmpty(localDid) && !TextUtils.isEmpty(localDidTag)) {
                    Logger.debug("need privacy but retrieve id： " + localDid);
                    decision = DECISION_11;
                } else {
                    Logger.debug("Fetch Id!!");
                    CloudIdStats.getInstance(context).recordEvent(CloudIdStatEvent.FETCH_ID, 0, null);
                    handleRealDfpLite(true, allowCache, 1, false);
                }
            } else if (needCorrect) {
                Logger.debug("local stored did but never repair!!");
                CloudIdStats.getInstance(context).appendEvent(CloudIdStatEvent.CORRECT_START, 0, null);
                handleIdCorrect(localDid, decision, false, false, null, 1, false);
            } else if (noLocalDid) {
                Logger.debug("olduser local stored did is empty,only correct id ??");
                requestCorrect();
            }
            if (!refresh && !noLocalDid && !cloned && !needCorrect) {
                return;
            }
            // A retry stays scheduled until the store reports the id as repaired.
            if (!store.isRepaired()) {
                scheduleRetry();
            }
        } catch (Throwable ex) {
            // A TimeoutException whose message contains "mini" ends the flow: deliveries and
            // corrections are blocked, the retry hooks are released and the host gets onError(-7).
            // Other timeouts are ignored, and any other failure is reported as onError(-2).
            if (ex instanceof TimeoutException) {
                if (ex.getMessage().contains("mini")) {
                    Logger.info("over time do nothing");
                    callbackDone.set(true);
                    idSaved.set(true);
                    release();
                    if (this.callback != null) {
                        this.callback.onError(-7, "overtime for isCompliance = true");
                    }
                }
            } else {
                String msg = CommonUtils2.getErrorMessage(ex);
                if (this.callback != null) {
                    this.callback.onError(-2, msg);
                }
            }
        } finally {
            if (lock.isLocked()) {
                lock.unlock();
            }
        }
    }

    /**
     * Sends one fetch request at a time, and the flag is cleared when requestDfpLite returns. Mode
     * 1 stamps params.startTime, so params must already be set; other strategies reset the fetch
     * statistics and record a DFP_LITE event instead. Statistics are flushed after each attempt.
     */
    public void handleRealDfpLite(boolean refresh, boolean allowCache, int strategy, boolean needCheck) {
        if (dfpLiteRunning.compareAndSet(false, true)) {
            try {
                if (strategy == 1) {
                    params.startTime = System.currentTimeMillis();
                } else {
                    CloudIdStats.getInstance(context).resetLite();
                    CloudIdStats.getInstance(context).recordEvent(CloudIdStatEvent.DFP_LITE, 0, null);
                }
                DfpLiteRequest request = new DfpLiteRequest(context, callback, refresh, params, strategy);
                DfpClient.getInstance().requestDfpLite(context, request, allowCache, refresh, params, strategy, needCheck);
            } finally {
                Logger.info("handleRealDfpLite over");
                dfpLiteRunning.set(false);
                CloudIdStats.getInstance(context).flush(true);
            }
        } else {
            Logger.info("get dfpLite give up");
        }
    }

    /**
     * Sends one correction request. It skips when a correction was already saved, when the store's
     * delay time has not yet passed or when another call is running. Mode 1 is uncapped and not
     * counted; every other mode counts toward a limit of 10 per day, kept in the store together
     * with its day. Callers pass a decision as the tag argument.
     */
    public void handleIdCorrect(String did, String tag, boolean refresh, boolean checkData, CollectParams params, int correctMode, boolean filterOaid) {
        if (idSaved.get()) {
            Logger.debug("correct id request successed. abondan!");
            return;
        }
        if (System.currentTimeMillis() < store.getCorrectDelayTime()) {
            Logger.debug("correct id request should be delay. abondan!");
            return;
        }
        boolean ok = false;
        if (!correctInProgress.compareAndSet(false, true)) {
            Logger.info("handleIdCorrect give up");
            return;
        }
        // This local counter shadows the static field of the same name.
        int counter = 0;
        int max = 10;
        try {
            if (correctMode != 1) {
                counter = store.getRepairCount();
                String savedDay = store.getRepairDay();
                String day = DeviceUtils.getToday();
                // Example: on a new day the count restarts at 0, the request goes out and 1 is
                // stored. On the same day with 9 stored, the request goes out and 10 is stored;
                // with 10 stored it is refused, release runs and 11 is stored.
                if (!day.equals(savedDay)) {
                    Logger.info("id repair new day can retry");
                    ok = true;
                    store.setRepairDay(day);
                    store.setRepairCount(0);
                    counter = 0;
                } else if (counter >= max) {
                    Logger.info("id repair old day limited");
                    release();
                } else {
                    ok = true;
                }
            }
            if (ok || correctMode == 1) {
                // Only capped modes reset the correction statistics; mode 9 is recorded as a check
                // and any other capped mode as a retry.
                if (ok) {
                    CloudIdStats.getInstance(context).resetCorrect();
                    if (correctMode != 9) {
                        CloudIdStats.getInstance(context).appendEvent(CloudIdStatEvent.CORRECT_RETRY, 0, null);
                    } else {
                        CloudIdStats.getInstance(context).appendEvent(CloudIdStatEvent.CORRECT_CHECK, 0, null);
                    }
                }
                IdCorrectRequest request = new IdCorrectRequest(context, callback, refresh, params, correctMode);
                // An empty id falls back to the response id and decision chosen earlier.
                if (!TextUtils.isEmpty(did)) {
                    DfpClient.getInstance().requestIdCorrect(context, request, did, tag, params, filterOaid, refresh, correctMode);
                } else {
                    DfpClient.getInstance().requestIdCorrect(context, request, responseDid, decision, params, filterOaid, refresh, correctMode);
                }
                correctRequestSent.set(true);
            }
            // The count is stored even when the limit refused the request.
            if (correctMode != 1) {
                store.setRepairCount(counter + 1);
            }
        } finally {
            Logger.info("handleIdCorrect over");
            correctInProgress.set(false);
            // The statistics flush and the AutoRefreshManager refresh happen only when a request
            // was actually sent.
            if (ok || correctMode == 1) {
                CloudIdStats.getInstance(context).flush(false);
                AutoRefreshManager.getInstance(context).refresh();
            }
        }
    }

    /**
     * Sends an id check at most once per configured interval and keeps an alarm set for the next
     * one. It is skipped when checks are disabled in the store or another check is already
     * running.
     */
    public void handleIdCorrectCheck(int correctMode) {
        if (!store.isCheckEnabled()) {
            Logger.info("handleIdCorrectCheck is offline!!");
            return;
        }
        if (!checkInProgress.compareAndSet(false, true)) {
            Logger.info("handleIdCorrectCheck is running.give up");
            return;
        }
        try {
            long current = store.getLastCheckTime();
            // Example: an interval of 24 hours gives 86,400,000 ms. A last check 30 hours ago
            // sends a check and sets the alarm 24 hours out; a last check 10 hours ago only sets
            // the alarm 14 hours out.
            long want = store.getCheckIntervalHours() * 3600000;
            if (System.currentTimeMillis() - current > want) {
                IdCheckRequest request = new IdCheckRequest(context, correctMode, store);
                DfpClient.getInstance().requestIdCheck(context, request, store);
                DeviceUtils.scheduleAlarm(context, "com.kw.rp.ch.action", 30018, want);
            } else {
                DeviceUtils.scheduleAlarm(context, "com.kw.rp.ch.action", 30018, want - (System.currentTimeMillis() - current));
                Logger.info("handleIdCorrectCheck is in cooling-off period " + current);
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        } finally {
            Logger.info("handleIdCorrectCheck over");
            checkInProgress.set(false);
        }
    }

    /**
     * Removes the retry machinery: it clears the retry flag so scheduleRetry can queue again,
     * unregisters the receiver, cancels the timer and cancels alarms. Failures are only logged.
     */
    public synchronized void release() {
        retryScheduled = false;
        try {
            Logger.info("release did-retry methods");
            if (context != null && receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            if (timer != null) {
                timer.cancel();
            }
            DeviceUtils.cancelAlarm(context, 0, true);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Clears the saved and repaired state so handleIdCorrect runs again, then schedules a retry
     * and sends a correction with decision 15 in mode 9, which counts toward the daily limit and
     * is recorded as a check.
     */
    public void resetRepairStatus() {
        Logger.debug("resetRepairStatusByCheck");
        idSaved.set(false);
        store.setRepaired(false);
        store.saveRequestJson("");
        scheduleRetry();
        handleIdCorrect(localDid, DECISION_15, false, false, null, 9, false);
    }
}
