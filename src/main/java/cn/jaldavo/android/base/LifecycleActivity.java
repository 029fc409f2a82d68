package cn.jaldavo.android.base;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * An activity that lets Rx chains end when it is destroyed (bindToLifecycle).
 */
public class LifecycleActivity extends AppCompatActivity {
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    @Override
    protected void onDestroy() {
        destroyed.onNext(true);
        super.onDestroy();
    }

    /**
     * Stops the upstream once this activity is destroyed.
     */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed.filter(d -> d));
    }
}
