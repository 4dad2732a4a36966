package com.kwai.middleware.skywalker.ext

/**
 * A second filled by milli seconds.
 *
 * 以毫秒为单位的秒数。
 *
 */
const val SECOND_IN_MILLS = 1000L

/**
 * A minute filled by milli seconds.
 *
 * 以毫秒为单位的分钟数。
 *
 */
const val MINUTE_IN_MILLS = SECOND_IN_MILLS * 60

/**
 * A hour filled by milli seconds.
 *
 * 以毫秒为单位的小时数。
 *
 */
const val HOUR_IN_MILLS = MINUTE_IN_MILLS * 60

/**
 * A day filled by milli seconds.
 *
 * 以毫秒为单位的天数。
 *
 */
const val DAY_IN_MILLS = HOUR_IN_MILLS * 24
