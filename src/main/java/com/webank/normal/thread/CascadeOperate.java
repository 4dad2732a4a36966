/*
 * Chains runnables so that each one runs on its chosen thread, the main thread or a pool thread,
 * only after the previous one finishes. Steps are queued first; start() then runs them in the
 * order they were added, and each step schedules the next from inside its own runnable.
 */
package com.webank.normal.thread;

import java.util.LinkedList;

/**
 * 级联操作（a线程操作—>b线程操作—>c线程操作）
 *
 */
public class CascadeOperate {
    private LinkedList<Task2> mStack = new LinkedList<>();

    private CascadeOperate() {
    }

    /**
     * Returns a fresh instance on each call, so every chain has its own step list.
     */
    public static CascadeOperate getInstance() {
        return new CascadeOperate();
    }

    private void start(final LinkedList<Task2> stack) {
        if (stack.isEmpty())
            return;
        // push adds at the head, so removeLast takes the earliest step; queuing A then B gives [B,
        // A], and A runs first.
        final CascadeOperate.Task2 top = stack.removeLast();
        if (ThreadType.UI.equals(top.type)) {
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    top.runnable.run();
                    start(stack);
                }
            });
        }
        if (ThreadType.SUB.equals(top.type)) {
            ThreadOperate.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    top.runnable.run();
                    start(stack);
                }
            });
        }
    }


    public CascadeOperate runOnUiThread(Runnable ui) {
        Task2 uiT = new Task2(ThreadType.UI, ui);
        this.mStack.push(uiT);
        return this;
    }

    public CascadeOperate runOnSubThread(Runnable sub) {
        Task2 subT = new Task2(ThreadType.SUB, sub);
        this.mStack.push(subT);
        return this;
    }

    public void start() {
        this.start(mStack);
    }

    private enum ThreadType {UI, SUB}

    private final class Task2 {
        final ThreadType type;
        final Runnable runnable;

        Task2(ThreadType type, Runnable runnable) {
            this.type = type;
            this.runnable = runnable;
        }
    }
}
