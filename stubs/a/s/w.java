// Stand-in for Glide's Preconditions under its obfuscated name; hands on to Preconditions.checkNotNull.
package a.s;

import com.bumptech.glide.util.Preconditions;

public class w {
    public static <T> T a(T arg, String message) {
        return Preconditions.checkNotNull(arg, message);
    }
}
