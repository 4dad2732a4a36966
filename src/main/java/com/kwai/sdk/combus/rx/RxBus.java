/*
 * An event bus over RxRelay: relays sit in a TreeMap by integer key and are created lazily by
 * observeSticky, and post pushes each event to every relay while remembering it as the latest
 * sticky event for its exact class. Subscribers get a typed stream filtered with ofType,
 * optionally started with that sticky event, and moved to a scheduler chosen by threadType. The
 * lock on the relays map keeps post and relay creation from running at the same time.
 */
package com.kwai.sdk.combus.rx;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.kwai.middleware.azeroth.async.Async;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * rxjava组合
 */
public class RxBus {

  public static final RxBus instance = new RxBus();
  public static final RxBus INSTANCE = instance;

  /**
   * Relay: Subject的封装，只接受用onNext，不接受onComplete、onError事件。
   * Object: 这样就可以传递任意的数据类型，最后再根据不同的数据类型做不同的处理。
   */
  private final TreeMap<Integer, Relay<Object>> relays = new TreeMap<>();

  /**
   * Keyed by event.getClass(), so post(new B()) with B extending A is stored under B;
   * observeSticky(A.class, ...) then replays nothing, though live B events still pass ofType(A).
   */
  private final ConcurrentHashMap<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

  /**
   * A single thread, so threadType 4 observers receive events one at a time in post order.
   */
  private final Scheduler backgroundScheduler = Schedulers.from(
          Async.newSingleThreadExecutor("rxbus-background-scheduler-thread")
  );

  public void post(Object event) {
    synchronized (relays) {
      if (event != null) {
        stickyEvents.put(event.getClass(), event);
      }
      // descendingMap delivers to higher keys first, e.g. key 5 before key 0, all on the posting
      // thread while the lock is held; observers with no thread switch run inside that lock.
      for (Relay<Object> r : relays.descendingMap().values()) {
        r.accept(event);
      }
    }
  }

  public <T> Observable<T> observe(final Class<T> clazz, int threadType) {
    return observeSticky(clazz, threadType, false, 0);
  }

  public <T> Observable<T> observeKeyed(final Class<T> clazz, int threadType, int key) {
    return observeSticky(clazz, threadType, false, key);
  }

  public <T> Observable<T> observeSticky(final Class<T> clazz,
                                         int threadType, boolean sticky, int key) {
    // 如果没有，会put进去一个新的
    Relay<Object> relay;
    synchronized (relays) {
      relay = relays.get(key);
      if (relay == null) {
        relay = PublishRelay.create().toSerialized();
        relays.put(key, relay);
      }
    }
    return toObservable(relay, clazz, threadType, sticky);
  }

  /**
   * 转换: Object -> T
   * Difficulty: 原对象是Object，如果我们要返回的<T>，这就是要将Object转换为<T>，稍微麻烦些
   * Solution: find Object's Observable, use 'ofType(clazz)'' to connect it to <T>'s Observable
   */
  private <T> Observable<T> toObservable(Relay<Object> relay, final Class<T> clazz,
                                         int threadType, boolean sticky) {
    // only accept clazz's event, i.e. clazz's Observable
    Observable<T> o = relay.ofType(clazz);
    if (sticky) {
      // The sticky source is read at subscription time, so the observer sees the latest stored
      // event before any live one.
      o = o.startWith(new ObservableSource<T>() {
        @Override
        public void subscribe(@NonNull Observer<? super T> observer) {
          Object event = stickyEvents.get(clazz);
          if (event != null && clazz.isInstance(event)) {
            T e = clazz.cast(event);
            if (e != null) {
              observer.onNext(e);
            }
          }
          observer.onComplete();
        }
      });
    }
    return observeOnThread(o, threadType);
  }

  // 1: 工作线程, 2: 主线程, 3: io线程, 4: 后台单线程, 其他: 不切换
  private <T> Observable<T> observeOnThread(Observable<T> o, int threadType) {
    switch (threadType) {
      case 1:
        return o.observeOn(WorkerSchedulers.worker);
      case 2:
        return o.observeOn(RxSchedulers.mainThreadScheduler);
      case 3:
        return o.observeOn(RxSchedulers.ioScheduler);
      case 4:
        return o.observeOn(backgroundScheduler);
      default:
        return o;
    }
  }

}
