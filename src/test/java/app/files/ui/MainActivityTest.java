/*
 * Robolectric tests that write real files to external storage, start MainActivity on them through
 * intent extras, then reach into the RecyclerView's adapter and view holders. They check the
 * listing, row binding, selection, the title count and the intents that open files. Every test
 * goes through start, which idles the main looper so rows are laid out before holder looks them
 * up. Image loads are polled because Glide finishes asynchronously.
 */
package app.files.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.files.model.MediaItem;

import com.bumptech.glide.Glide;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Resets Glide's singleton so no loads or caches carry over into the next test.
        Glide.tearDown();
    }

    @Test
    public void imagesFromTheDefaultFolderLoadThroughGlide() throws Exception {
        File folder = folder("WhatsApp/Media/WhatsApp Images", "a.png", "b.png");
        // The subfolder must be skipped by the activity, which is why the count below is 2 and not
        // 3.
        new File(folder, "Sent").mkdirs();
        // No extras at all, so the activity falls back to its default folder and to viewType 1.
        MainActivity activity = start(null, null);
        MediaAdapter adapter = adapter(activity);

        assertEquals(2, adapter.getItemCount());
        for (int i = 0; i < 2; i++) {
            MediaAdapter.ImageHolder holder = (MediaAdapter.ImageHolder) holder(activity, i);
            // Polls for up to 200 rounds of 10 ms, about two seconds, idling the main looper each
            // time so Glide's results posted there can reach the view.
            for (int step = 0; step < 200 && holder.thumbView.getDrawable() == null; step++) {
                Thread.sleep(10);
                idle();
            }
            assertNotNull(holder.thumbView.getDrawable());
            assertFalse(holder.checkBox.isChecked());
        }
        // Sets selection on the model directly, so the rebind must read item.selected into the
        // checkbox.
        adapter.items.get(1).selected = true;
        adapter.notifyItemChanged(1);
        idle();
        assertTrue(((MediaAdapter.ImageHolder) holder(activity, 1)).checkBox.isChecked());
    }

    @Test
    public void videoBadgeShowsTheItemsColourAndIcon() throws Exception {
        MainActivity activity = start(folder("Videos", "clip.mp4").getPath(), 2);
        MediaItem item = adapter(activity).items.get(0);
        MediaAdapter.VideoHolder holder = (MediaAdapter.VideoHolder) holder(activity, 0);

        // item.color is a color resource id and has to be resolved before it can be compared with
        // the view's colors.
        int colour = activity.getColor(item.color);
        assertEquals(colour, holder.playView.getCircleBackgroundColor());
        assertEquals(colour, holder.playView.getBorderColor());
        assertEquals(item.iconRes, shadowOf(holder.playView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void documentRowsShowTheFile() throws Exception {
        String folder = folder("Documents", "report.pdf").getPath();
        // View types 3, 4 and 6 must all bind a DocumentHolder.
        for (int viewType : new int[] {3, 4, 6}) {
            MainActivity activity = start(folder, viewType);
            MediaAdapter.DocumentHolder holder = (MediaAdapter.DocumentHolder) holder(activity, 0);

            assertEquals("report.pdf", holder.titleView.getText().toString());
            // folder() writes ten bytes for any name not ending in .png, so the size text is "10".
            assertEquals("10", holder.sizeView.getText().toString());
            assertEquals("pdf", holder.extensionView.getText().toString());
            assertEquals(activity.getColor(adapter(activity).items.get(0).color), holder.thumbView.getCircleBackgroundColor());
        }
    }

    @Test
    public void clicksSelectAndTheTitleCounts() throws Exception {
        MainActivity activity = start(folder("Pictures", "a.png", "b.png").getPath(), 1);
        MediaAdapter adapter = adapter(activity);
        MediaAdapter.ImageHolder first = (MediaAdapter.ImageHolder) holder(activity, 0);
        MediaAdapter.ImageHolder second = (MediaAdapter.ImageHolder) holder(activity, 1);

        // Each click toggles the item's flag, and the title recount covers all items: 1, then 2,
        // then back to 1.
        first.thumbView.performClick();
        assertTrue(first.checkBox.isChecked());
        assertTrue(adapter.items.get(0).selected);
        assertEquals("1 selected", activity.getTitle().toString());
        second.thumbView.performClick();
        assertEquals("2 selected", activity.getTitle().toString());
        first.thumbView.performClick();
        assertFalse(first.checkBox.isChecked());
        assertFalse(adapter.items.get(0).selected);
        assertTrue(adapter.items.get(1).selected);
        assertEquals("1 selected", activity.getTitle().toString());

        MainActivity documents = start(folder("Documents", "report.pdf").getPath(), 3);
        MediaAdapter.DocumentHolder row = (MediaAdapter.DocumentHolder) holder(documents, 0);
        row.checkBox.performClick();
        assertTrue(adapter(documents).items.get(0).selected);
        assertEquals("1 selected", documents.getTitle().toString());
        row.checkBox.performClick();
        assertFalse(adapter(documents).items.get(0).selected);
        assertEquals("0 selected", documents.getTitle().toString());
    }

    @Test
    public void openingStartsAViewIntentThroughTheFileProvider() throws Exception {
        MainActivity images = start(folder("Pictures", "photo.jpg").getPath(), 1);
        ((MediaAdapter.ImageHolder) holder(images, 0)).thumbView.performLongClick();
        assertOpened(images, "photo.jpg", "image/jpeg");

        MainActivity videos = start(folder("Videos", "clip.mp4").getPath(), 2);
        ((MediaAdapter.VideoHolder) holder(videos, 0)).thumbView.performLongClick();
        assertOpened(videos, "clip.mp4", "video/mp4");

        MainActivity documents = start(folder("Documents", "report.pdf").getPath(), 4);
        ((MediaAdapter.DocumentHolder) holder(documents, 0)).cardView.performClick();
        assertOpened(documents, "report.pdf", "application/pdf");

        MainActivity unknown = start(folder("Other", "notes.qqq").getPath(), 6);
        MediaAdapter.DocumentHolder row = (MediaAdapter.DocumentHolder) holder(unknown, 0);
        row.cardView.performClick();
        assertOpened(unknown, "notes.qqq", "*/*");

        // From here on, Robolectric fails any start whose intent matches no activity. The click
        // must not throw, and no intent is recorded as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.cardView.performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    private static void assertOpened(MainActivity activity, String name, String type) {
        // getNextStartedActivity removes the intent from the queue, so each call checks exactly
        // one open.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.hdpro.watsappdirect.cleaner.saver.my.package.name.provider", intent.getData().getAuthority());
        assertEquals(name, intent.getData().getLastPathSegment());
        assertEquals(type, intent.getType());
        // The viewer app can only read the content URI if this grant flag is set.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A folder on external storage holding the named files: PNG images for .png, ten bytes of text for the rest. */
    private static File folder(String path, String... names) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        // mkdirs also creates the parent directories, such as the WhatsApp/Media chain for the
        // default folder.
        folder.mkdirs();
        for (String name : names) {
            File file = new File(folder, name);
            if (name.endsWith(".png")) {
                // A real 8x8 RGB PNG, so that Glide has a decodable image.
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            } else {
                Files.write(file.toPath(), "0123456789".getBytes());
            }
        }
        return folder;
    }

    private static MainActivity start(String folder, Integer viewType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // viewType is only sent together with a folder; with no folder both extras are left out.
        if (folder != null) {
            intent.putExtra("folder", folder).putExtra("viewType", viewType);
        }
        // setup() runs the activity through create, start and resume. The idle that follows
        // flushes pending main-thread work so the list lays out its rows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        // The activity passes the RecyclerView straight to setContentView, so it is the only child
        // of the content frame.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static MediaAdapter adapter(MainActivity activity) {
        return (MediaAdapter) list(activity).getAdapter();
    }

    private static RecyclerView.ViewHolder holder(MainActivity activity, int position) {
        // Returns null for a position that has not been laid out; the tests only ask for the few
        // rows visible after start.
        return list(activity).findViewHolderForAdapterPosition(position);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
