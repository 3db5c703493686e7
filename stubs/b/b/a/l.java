// Stand-in for Glide's TransitionOptions under its obfuscated name: b_4 is its transition factory.
package b.b.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.TransitionFactory;

public class l {
    public TransitionFactory<Drawable> b_4;
}
