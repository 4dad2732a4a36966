/*
 * Sends every event through one serialized publish relay shared by all subscribers, so each one
 * sees only events posted after it subscribes. Sticky posts also keep the latest event for each
 * runtime class, and each new sticky subscriber to that exact class receives it again.
 */
package com.kwai.middleware.skywalker.bus

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

/**
 * Default event bus for message.
 *
 */
object MessageBus : IMessageBus {

  @JvmField
  val mBus: Relay<Any?> = PublishRelay.create<Any>().toSerialized()
  @JvmField
  val mStickyEvents: MutableMap<Class<*>, Any> = ConcurrentHashMap()

  override fun post(event: BaseMessageEvent) = mBus.accept(event)

  override fun <T : BaseMessageEvent> toObservable(eventType: Class<T>): Observable<T> =
      mBus.ofType(eventType)

  override fun postSticky(event: BaseMessageEvent) {
    // The key is the runtime class, so a sticky lookup by a supertype will not find this event.
    mStickyEvents[event::class.java] = event
    post(event)
  }

  override fun <T : BaseMessageEvent> toObservableSticky(eventType: Class<T>): Observable<T> {
    val observable = mBus.ofType(eventType)
    val event = mStickyEvents[eventType]
    return if (event != null) {
      // The stored event is read when this method runs, not when a subscriber subscribes.
      observable.mergeWith(Observable.create<T> {
        eventType.cast(event)?.let(it::onNext)
      })
    } else {
      observable
    }
  }

  override fun clearSticky() {
    mStickyEvents.clear()
  }

  override fun clearSticky(clazz: Class<*>) {
    mStickyEvents.remove(clazz)
  }

}
