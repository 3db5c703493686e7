// Stand-in for Glide's Glide.with(context) and the RequestManager it gives, under their obfuscated names;
// hands on to Glide.
package b.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class b_2 {
    private final RequestManager manager;

    private b_2(RequestManager manager) {
        this.manager = manager;
    }

    public static b_2 b(Context context) {
        return new b_2(Glide.with(context));
    }

    public j a(String path) {
        return new j(manager.load(path));
    }

    public j a(Integer resourceId) {
        return new j(manager.load(resourceId));
    }
}
