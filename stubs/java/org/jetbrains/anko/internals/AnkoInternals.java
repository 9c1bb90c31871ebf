// Stands in for Anko's AnkoInternals (org.jetbrains.anko, not served): starts an activity with the pairs as extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.Pair;

public final class AnkoInternals {

    public static void internalStartActivity(Context context, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        // The callers pass String values only.
        for (Pair<String, ?> param : params) intent.putExtra(param.getFirst(), (String) param.getSecond());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
