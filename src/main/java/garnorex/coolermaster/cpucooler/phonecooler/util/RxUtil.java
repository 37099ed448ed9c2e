package garnorex.coolermaster.cpucooler.phonecooler.util;

import io.reactivex.j;
import io.reactivex.k;
import io.reactivex.l;

import java.util.concurrent.TimeUnit;

public class RxUtil {

    private static k applySchedulers(io.reactivex.h upstream) {
        return upstream
                .b(io.reactivex.f.a_2.b())
                .a(io.reactivex.android.b.a_2.a());
    }

    public static <T> l<T, T> schedulerTransformer() {
        // The element type passes through unchanged as T.
        return upstream -> applySchedulers(upstream);
    }

    public static io.reactivex.h<Float> countdownFloats() {
        // Each tick is mapped to a fresh source that yields only 0f; the tick value itself is
        // never read.
        return io.reactivex.h.a(3L, TimeUnit.SECONDS).a((io.reactivex.b.e<Long, k<? extends Float>>) tick -> zeroEmitterSource(tick));
    }

    private static k zeroEmitterSource(Long tick) throws Exception {
        return io.reactivex.h.a((j<Object>) emitter -> emitZero(emitter));
    }

    private static void emitZero(io.reactivex.i emitter) throws Exception {
        // The single 0f value comes before the no-argument call.
        emitter.a(Float.valueOf(0f));
        emitter.a();
    }
}
