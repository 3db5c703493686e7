// Stand-in for Glide's RequestBuilder<Drawable> under its obfuscated name; hands on to it.
package b.b.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class j {
    /** The thumbnail request, loaded beside this one. */
    public j I;
    private RequestBuilder<Drawable> builder;

    j(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    public j a(l options) {
        builder = builder.transition(DrawableTransitionOptions.with(options.b_4));
        return this;
    }

    public void a(ImageView view) {
        (I == null ? builder : builder.thumbnail(I.builder)).into(view);
    }
}
