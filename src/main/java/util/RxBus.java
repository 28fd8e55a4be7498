/*
 * One lazily created instance holds a single subject shared by every post and every toObserverable
 * call. post feeds the subject, and each toObserverable filters the same stream by type.
 */
package util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线: post 发出的事件交给所有订阅了该类型的订阅者（只收订阅之后发出的事件）。
 */
public class RxBus {
    /**
     * volatile together with the double check below lets later calls skip the lock and still see a
     * fully constructed instance.
     */
    private static volatile RxBus mInstance;
    // PublishSubject 不是线程安全的，包一层 SerializedSubject 后可从任意线程 post
    private final Subject<Object, Object> bus;

    private RxBus() {
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        if (mInstance == null) {
            synchronized (RxBus.class) {
                if (mInstance == null) {
                    mInstance = new RxBus();
                }
            }
        }
        return mInstance;
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * 只收 eventType 类型（含子类）的事件
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // Each call returns a new filtered view of the same shared subject; unsubscribing from one
        // does not affect the others.
        return bus.ofType(eventType);
    }
}
