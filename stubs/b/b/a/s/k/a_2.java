// Stand-in for Glide's DrawableCrossFadeFactory under its obfuscated name.
package b.b.a.s.k;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class a_2 extends DrawableCrossFadeFactory {
    public a_2(int duration, boolean crossFade) {
        super(duration, crossFade);
    }
}
