package app.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The category thumbnail video's player callback: a looping thumbnail needs no reaction. */
public final class CategoryPlayerListener implements Function0<Unit> {
    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
