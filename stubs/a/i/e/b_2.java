// Stand-in for androidx.core's FileProvider under its obfuscated name; hands on to FileProvider.
package a.i.e;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class b_2 {
    public static Uri a(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
