/*
 * Exposes the shared web function object that a web host provides.
 */
package com.kwai.middleware.azeroth.web

import com.kwai.middleware.azeroth.web.function.BaseKwaiWebFunction

interface IKwaiWeb {

  val commonFunction: BaseKwaiWebFunction

}
