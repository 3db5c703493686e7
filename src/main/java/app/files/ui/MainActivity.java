/*
 * Lists the plain files of one folder as MediaItems and shows them in a vertical RecyclerView
 * through MediaAdapter. The folder comes from the "folder" extra, or else a default WhatsApp
 * images folder on external storage. The "viewType" extra is passed to the adapter and picks each
 * item's icon. Each click the adapter reports recounts the selected items into the activity title.
 */
package app.files.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.model.MediaItem;

import com.hdpro.watsappdirect.cleaner.saver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String folder = getIntent().getStringExtra("folder");
        if (folder == null) {
            folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images").getPath();
        }
        int viewType = getIntent().getIntExtra("viewType", 1);

        ArrayList<MediaItem> items = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty; subdirectories are skipped, so only files become rows.
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                }
                MediaItem item = new MediaItem();
                item.path = file.getPath();
                item.title = file.getName();
                item.size = file.length();
                // With no dot, lastIndexOf returns -1 and the whole name becomes the extension:
                // "report.pdf" gives "pdf", "README" gives "README".
                item.extension = item.title.substring(item.title.lastIndexOf('.') + 1);
                item.color = android.R.color.holo_blue_dark;
                // Only viewType 2 gets the video icon; every other value, including the default 1,
                // gets the image icon.
                item.iconRes = viewType == 2 ? R.drawable.video : R.drawable.img;
                items.add(item);
            }
        }

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MediaAdapter(viewType, this, items, new MediaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, List<MediaItem> list) {
                // Counts across the whole list on every click, so the title stays correct
                // whichever items were toggled earlier.
                int count = 0;
                for (MediaItem item : list) {
                    if (item.selected) {
                        count++;
                    }
                }
                setTitle(count + " selected");
            }
        }));
        setContentView(recyclerView);
    }
}
