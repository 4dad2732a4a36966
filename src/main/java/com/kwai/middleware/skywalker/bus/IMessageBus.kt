package com.kwai.middleware.skywalker.bus

import io.reactivex.Observable

/**
 * Event bus for message.
 *
 */
interface IMessageBus {

  /**
   * Post an event to bus system.
   *
   * @param event The event you want to send out.
   */
  fun post(event: BaseMessageEvent)

  /**
   * Turn all event to observable.
   *
   * @param eventType The class of the event you want receive.
   */
  fun <T : BaseMessageEvent> toObservable(eventType: Class<T>): Observable<T>

  /**
   * Post an sticky event to bus system.
   *
   * @param event The event you want to send out.
   */
  fun postSticky(event: BaseMessageEvent)

  /**
   * Turn all sticky event to observable.
   *
   * @param eventType The class of the event you want receive.
   */
  fun <T : BaseMessageEvent> toObservableSticky(eventType: Class<T>): Observable<T>

  /**
   * Clear all sticky event from sticky event cache.
   *
   */
  fun clearSticky()

  /**
   * Clear the sticky event of the given class from sticky event cache.
   *
   * @param clazz The class of the event you want to remove.
   */
  fun clearSticky(clazz: Class<*>)
}
