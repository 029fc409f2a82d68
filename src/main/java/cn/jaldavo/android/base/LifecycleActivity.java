/*
 * Lets Rx chains end with the activity. onDestroy pushes true into a BehaviorSubject, and
 * bindToLifecycle wraps that subject in a transformer that applies takeUntil to an Observable,
 * Flowable or Single upstream. StoFragment reuses the same transformer class with its own end
 * signal.
 */
package cn.jaldavo.android.base;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.subjects.BehaviorSubject;

import org.reactivestreams.Publisher;

/**
 * An activity that lets Rx chains end when it is destroyed (bindToLifecycle).
 */
public class LifecycleActivity extends AppCompatActivity {
    /**
     * A BehaviorSubject replays its last value, so a chain bound after onDestroy still sees true
     * and ends at once.
     */
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    @Override
    protected void onDestroy() {
        // This is emitted before super.onDestroy, so bound chains stop before the base class runs
        // its own teardown.
        destroyed.onNext(true);
        super.onDestroy();
    }

    /**
     * Stops the upstream, an Observable, Flowable or Single, once this activity is destroyed.
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // The filter lets only true through, and true is the only value onDestroy emits.
        return new LifecycleTransformer<>(destroyed.filter(d -> d));
    }

    public static final class LifecycleTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T>,
            SingleTransformer<T, T> {
        private final Observable<?> end;

        public LifecycleTransformer(Observable<?> end) {
            this.end = end;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.takeUntil(end);
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // Flowable.takeUntil needs a Publisher, so the end signal is converted. LATEST keeps
            // only the newest end value if demand lags.
            return upstream.takeUntil(end.toFlowable(BackpressureStrategy.LATEST));
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // When the end signal fires, Single.takeUntil with a SingleSource signals a
            // CancellationException downstream instead of ending quietly.
            return upstream.takeUntil(end.firstOrError());
        }
    }
}
