/*
 * Captures the generic type List<b_2> in a TypeToken subclass, where Gson can read it at runtime.
 */
package com.evravan.jewelflowpro.video_calling.ui.fragment;

import com.google.gson.internal.b_2;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ScheduleVideoCallFromFragment$13 extends TypeToken<List<b_2>> {
    public ScheduleVideoCallFromFragment$13() {
    }
}
