package com.cykjlibrary.net;

/**
 * Lifecycle steps of an activity or fragment, emitted into a PublishSubject so that a request
 * can stop at one of them (takeUntil).
 */
public enum LifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
