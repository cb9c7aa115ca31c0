/*
 * Callbacks a presenter drives per task id: lifecycle binding, start, parsed data, error and
 * completion.
 */
package com.briberel.comm.base;

public interface MvpView {
    com.trello.rxlifecycle.LifecycleTransformer doBindLifecycle(int taskId);

    void doOnStart(int taskId);

    void doOnError(int taskId, String msg, Throwable e);

    void doParseData(int taskId, Object response);

    void doOnCompleted(int taskId);
}
