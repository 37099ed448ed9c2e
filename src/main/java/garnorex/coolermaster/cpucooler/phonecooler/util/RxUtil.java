/*
 * Reactive helpers: a transformer that subscribes on the io scheduler and delivers on the Android
 * main thread, and a stream that emits 0f every three seconds.
 */
package garnorex.coolermaster.cpucooler.phonecooler.util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxUtil {

    private static ObservableSource applySchedulers(Observable upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> schedulerTransformer() {
        // Use it with compose; the raw Observable types let one transformer fit any element type.
        return upstream -> applySchedulers(upstream);
    }

    public static Observable<Float> countdownFloats() {
        // interval emits 0, 1, 2 and so on every 3 seconds, starting after the first delay and on
        // the computation scheduler by default; each tick value is ignored and mapped to a
        // one-item source that emits 0f and completes, so the result never completes on its own.
        return Observable.interval(3L, TimeUnit.SECONDS).flatMap((Function<Long, ObservableSource<? extends Float>>) tick -> zeroEmitterSource(tick));
    }

    private static ObservableSource zeroEmitterSource(Long tick) throws Exception {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> emitZero(emitter));
    }

    private static void emitZero(ObservableEmitter emitter) throws Exception {
        emitter.onNext(Float.valueOf(0f));
        emitter.onComplete();
    }
}
