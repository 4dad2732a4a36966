/*
 * Default factory that returns a plain AzerothParamProcessor; subclasses override it to supply
 * their own.
 */
package com.kwai.middleware.azeroth.net.handler

open class AzerothParamProcessorBuilder {

    open fun buildProcessor(extractor: AzerothParamExtractor): AzerothParamProcessor {
        return AzerothParamProcessor(extractor)
    }

}
