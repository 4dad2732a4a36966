package com.kuaishou.dfp.utils.task;

/** A unit of collection work run on TaskExecutor. */
public abstract class TaskBase implements Runnable {
}
