package app.di

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** An app-wide event bus. */
class RxBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun send(event: Any) = subject.onNext(event)

    fun toObservable(): Observable<Any> = subject
}
