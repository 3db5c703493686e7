// Stand-in for Glide's DrawableTransitionOptions under its obfuscated name.
package b.b.a.o.p.e;

import b.b.a.l;

public class c_2 extends l {
}
