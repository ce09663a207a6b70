package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The no-op observer SettingActivity registers on the teleport count.
 */
public final class DeliverTimesLambda implements Function1<Object, Unit> {
    public static final DeliverTimesLambda INSTANCE = new DeliverTimesLambda();

    @Override
    public Unit invoke(Object value) {
        return Unit.INSTANCE;
    }
}
