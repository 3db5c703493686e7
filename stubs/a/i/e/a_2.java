// Stand-in for androidx.core's ContextCompat under its obfuscated name; hands on to ContextCompat.
package a.i.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {
    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
