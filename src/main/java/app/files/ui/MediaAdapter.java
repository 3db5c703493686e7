/*
 * Shows a list of media entries in a RecyclerView in one of three row layouts: image thumbnails,
 * video thumbnails with a colored round badge, or document cards with title, size and extension.
 * The whole list uses the single layout picked by the viewType given to the constructor, so
 * getItemViewType, onCreateViewHolder and onBindViewHolder all follow that one value. Ticking a
 * row sets the MediaItem's selected flag in the shared items list and hands the whole list to the
 * ItemClickListener. Long-pressing an image or video, or tapping a document card, opens the file
 * in another app through a FileProvider content URI with read permission granted.
 */
package app.files.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.files.model.MediaItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.hdpro.watsappdirect.cleaner.saver.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Layout code shared by every row. Values 2, 3, 4 and 6 are kept as they are, and any other
     * value means 1, the image layout.
     */
    public int viewType;
    public Context context;
    
    /**
     * Callback for selection changes. It receives the view that was touched (thumbnail or
     * checkbox) and the adapter's entire items list, not only the changed entry, so a caller scans
     * the list to learn what is selected.
     */
    public interface ItemClickListener {

        void onItemClick(View view, List<MediaItem> list);
    }
    /**
     * May be null; every notifying call checks for null before using it.
     */
    public ItemClickListener listener;
    
    /**
     * Stored by reference in the constructor, not copied, so the selected flags written here are
     * visible to whoever passed the list in, and getItemCount follows its size directly.
     */
    public ArrayList<MediaItem> items;

    public MediaAdapter(int viewType, Context context, ArrayList<MediaItem> items, ItemClickListener itemClickListener)
    {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
        this.listener = itemClickListener;
    }

    /**
     * Ignores position, so every row gets the same type, taken from viewType. Values 2, 3, 4 and 6
     * pass through and everything else becomes 1; for example viewType 5 or 0 renders as images.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (this.viewType == 2) {
            type = 2;
        } else if (this.viewType == 3) {
            type = 3;
        } else if (this.viewType == 4) {
            type = 4;
        } else if (this.viewType == 6) {
            type = 6;
        } else {
            type = 1;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 gets the image layout and type 2 the video layout. Types 3, 4 and 6 all share the
        // document layout and holder, which is why the explicit check for 6 and the fallback build
        // the same thing.
        if (viewType == 1) {
            return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.content_images, viewGroup, false));
        }
        if (viewType == 2) {
            return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.content_videos, viewGroup, false));
        }
        if (viewType == 6) {
            return new DocumentHolder(LayoutInflater.from(this.context).inflate(R.layout.content_documents, viewGroup, false));
        }
        return new DocumentHolder(LayoutInflater.from(this.context).inflate(R.layout.content_documents, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts holder to the class that onCreateViewHolder built for the same type,
        // so the two methods must change together.
        if (getItemViewType(position) == 1) {
            final ImageHolder imageHolder = (ImageHolder) holder;

            final MediaItem item = items.get(position);

            // Glide loads the file at item.path and fades it in over 300 ms. The bundled img
            // drawable is shown as a thumbnail until the full image is ready.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.path);

            DrawableTransitionOptions requestOptions = new DrawableTransitionOptions();
            requestOptions.crossFade(300);
            requestBuilder.transition(requestOptions);

            requestBuilder.thumbnail(Glide.with(context).load(R.drawable.img));
            requestBuilder.into(imageHolder.thumbView);

            // A long press opens the image in another app. Returning true consumes the gesture, so
            // the tap listener below does not also toggle selection.
            imageHolder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Uri.parse followed by String.valueOf gives back the same string, so this is
                    // a File for item.path itself.
                    File file = new File(String.valueOf(Uri.parse(item.path)));
                    // The authority is the application's package name plus a fixed suffix and has
                    // to match a FileProvider declared by the app. The content URI it returns is
                    // what lets another app read the file.
                    Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                            .getPackageName() + ".my.package.name.provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String mimeType = "*/*";
                    String extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString());

                    MimeTypeMap mime = MimeTypeMap.getSingleton();

                    if (mime.hasExtension(extension))
                        mimeType = mime.getMimeTypeFromExtension(extension);

                    try {
                        intent.setDataAndType(contentUri, mimeType);
                        // Without this flag the receiving app could not read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no activity to handle the intent
                    }
                    return true;
                }
            });

            // A tap flips the checkbox and the item's flag. setChecked also fires the checkbox
            // change listener attached below, which writes the same flag and calls the listener,
            // so the listener is reached from there and again from this handler.
            imageHolder.thumbView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(imageHolder.checkBox.isChecked())
                    {
                        imageHolder.checkBox.setChecked(false);
                        // getAdapterPosition is read at tap time instead of capturing position, so
                        // the flag lands on the entry this holder shows now, even after the list
                        // has shifted.
                        items.get(imageHolder.getAdapterPosition()).selected = false;
                    }
                    else
                    {
                        imageHolder.checkBox.setChecked(true);
                        items.get(imageHolder.getAdapterPosition()).selected = true;
                    }

                    if(listener != null)
                    {
                        listener.onItemClick(view, items);
                    }
                }
            });
            // Runs for taps on the checkbox itself and for every setChecked that changes its
            // state, including the one at the end of this bind. It keeps selected in step with the
            // box.
            imageHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    items.get(imageHolder.getAdapterPosition()).selected = isChecked;
                    if (listener != null) {
                        listener.onItemClick(compoundButton, items);
                    }
                }
            });

            // Restores the box from the model because holders are recycled. The change listener is
            // already attached, so if a reused box held the other state this call runs it too;
            // CompoundButton skips the callback when the state does not change.
            if(item.selected)
                imageHolder.checkBox.setChecked(true);
            else
                imageHolder.checkBox.setChecked(false);
        }
        else if (getItemViewType(position) == 2) {
            final VideoHolder videoHolder = (VideoHolder) holder;
            final MediaItem item = items.get(position);

            // item.color goes through ContextCompat.getColor, so it must be a color resource id
            // rather than a packed ARGB value. The same color fills and outlines the round badge.
            videoHolder.playView.setCircleBackgroundColor(ContextCompat.getColor(videoHolder.playView.getContext(), item.color));
            videoHolder.playView.setBorderColor(ContextCompat.getColor(videoHolder.playView.getContext(), item.color));
            // item.iconRes is a drawable resource id drawn inside the badge.
            videoHolder.playView.setImageResource(item.iconRes);


            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.path);

            DrawableTransitionOptions requestOptions = new DrawableTransitionOptions();
            requestOptions.crossFade(300);
            requestBuilder.transition(requestOptions);

            // Same loading as the image branch, but with the video drawable as the placeholder
            // while Glide decodes a frame from the file.
            requestBuilder.thumbnail(Glide.with(context).load(R.drawable.video));
            requestBuilder.into(videoHolder.thumbView);

            // Same open-in-another-app steps as the image long press, and it also returns true to
            // keep the tap from firing.
            videoHolder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    File file = new File(String.valueOf(Uri.parse(item.path)));
                    Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                            .getPackageName() + ".my.package.name.provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String mimeType = "*/*";
                    String extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString());

                    MimeTypeMap mime = MimeTypeMap.getSingleton();

                    if (mime.hasExtension(extension))
                        mimeType = mime.getMimeTypeFromExtension(extension);

                    try {
                        intent.setDataAndType(contentUri, mimeType);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no activity to handle the intent
                    }
                    return true;
                }
            });

            // Same toggle as for images, with the same second notification through the checkbox
            // listener.
            videoHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoHolder.checkBox.isChecked()) {
                        videoHolder.checkBox.setChecked(false);
                        items.get(videoHolder.getAdapterPosition()).selected = false;
                    } else {
                        videoHolder.checkBox.setChecked(true);
                        items.get(videoHolder.getAdapterPosition()).selected = true;
                    }
                    if (listener != null) {
                        listener.onItemClick(view, items);
                    }
                }
            });
            videoHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    items.get(videoHolder.getAdapterPosition()).selected = isChecked;

                    if (listener != null) {
                        listener.onItemClick(compoundButton, items);
                    }
                }
            });

            // Same restore-after-recycle step as for images, after the listener is attached.
            if (item.selected) {
                videoHolder.checkBox.setChecked(true);
            } else {
                videoHolder.checkBox.setChecked(false);
            }
        }
            else if (getItemViewType(position) == 3) {
                // Document rows get no Glide thumbnail and no long press. A tap on the card opens
                // the file, and only the checkbox changes selection.
                final DocumentHolder documentHolder = (DocumentHolder) holder;
                final MediaItem item = items.get(position);

                documentHolder.titleView.setText(item.title);
                // size is shown as its raw number, with no unit or formatting.
                documentHolder.sizeView.setText(String.valueOf(item.size));
                documentHolder.extensionView.setText(item.extension);

                // As with videos, item.color must be a color resource id, and iconRes a drawable
                // id.
                documentHolder.thumbView.setCircleBackgroundColor(ContextCompat.getColor(documentHolder.thumbView.getContext(), item.color));
                documentHolder.thumbView.setBorderColor(ContextCompat.getColor(documentHolder.thumbView.getContext(), item.color));
                documentHolder.thumbView.setImageResource(item.iconRes);

                documentHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        items.get(documentHolder.getAdapterPosition()).selected = isChecked;

                        if (listener != null) {
                            listener.onItemClick(compoundButton, items);
                        }
                    }
                });

                // Set after the listener is attached, so a recycled box whose state differs also
                // triggers the listener.
                if (item.selected) {
                    documentHolder.checkBox.setChecked(true);
                } else {
                    documentHolder.checkBox.setChecked(false);
                }
                // A tap anywhere on the card opens the file with the same steps as the image long
                // press; a click listener returns nothing, so there is no gesture to consume.
                documentHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(String.valueOf(Uri.parse(item.path)));
                        Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                                .getPackageName() + ".my.package.name.provider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String mimeType = "*/*";
                        String extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString());

                        MimeTypeMap mime = MimeTypeMap.getSingleton();

                        if (mime.hasExtension(extension))
                            mimeType = mime.getMimeTypeFromExtension(extension);

                        try {
                            intent.setDataAndType(contentUri, mimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no activity to handle the intent
                        }

                    }
                });

            } else if (getItemViewType(position) == 6) {
            // Type 6 binds exactly like type 3: text fields, icon badge, checkbox and card tap.
            final DocumentHolder documentHolder = (DocumentHolder) holder;
            final MediaItem item = items.get(position);

            documentHolder.titleView.setText(item.title);
            documentHolder.sizeView.setText(String.valueOf(item.size));
            documentHolder.extensionView.setText(item.extension);

            documentHolder.thumbView.setCircleBackgroundColor(ContextCompat.getColor(documentHolder.thumbView.getContext(), item.color));
            documentHolder.thumbView.setBorderColor(ContextCompat.getColor(documentHolder.thumbView.getContext(), item.color));
            documentHolder.thumbView.setImageResource(item.iconRes);

            documentHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    items.get(documentHolder.getAdapterPosition()).selected = isChecked;

                    if (listener != null) {
                        listener.onItemClick(compoundButton, items);
                    }
                }
            });

            if (item.selected) {
                documentHolder.checkBox.setChecked(true);
            } else {
                documentHolder.checkBox.setChecked(false);
            }
            documentHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(String.valueOf(Uri.parse(item.path)));
                    Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                            .getPackageName() + ".my.package.name.provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String mimeType = "*/*";
                    String extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString());

                    MimeTypeMap mime = MimeTypeMap.getSingleton();

                    if (mime.hasExtension(extension))
                        mimeType = mime.getMimeTypeFromExtension(extension);

                    try {
                        intent.setDataAndType(contentUri, mimeType);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no activity to handle the intent
                    }

                }
            });

        } else {
                // After the branches for 1, 2, 3 and 6, the only value getItemViewType can still
                // return is 4, so this guard passes and the row binds like a type 3 document.
                if (getItemViewType(position) != 4) {
                    return;
                }
                    final DocumentHolder documentHolder = (DocumentHolder) holder;
                    final MediaItem item = items.get(position);

                    documentHolder.titleView.setText(item.title);
                    documentHolder.sizeView.setText(String.valueOf(item.size));
                    documentHolder.extensionView.setText(item.extension);

                    documentHolder.thumbView.setCircleBackgroundColor(ContextCompat.getColor(documentHolder.thumbView.getContext(), item.color));
                    documentHolder.thumbView.setBorderColor(ContextCompat.getColor(documentHolder.thumbView.getContext(), item.color));
                    documentHolder.thumbView.setImageResource(item.iconRes);

                    documentHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            items.get(documentHolder.getAdapterPosition()).selected = isChecked;

                            if (listener != null) {
                                listener.onItemClick(compoundButton, items);
                            }
                        }
                    });

                    if (item.selected) {
                        documentHolder.checkBox.setChecked(true);
                    } else {
                        documentHolder.checkBox.setChecked(false);
                    }
                    documentHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same file-opening steps as the other document branches, using the
                            // item captured at bind time.
                            File file = new File(String.valueOf(Uri.parse(item.path)));
                            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                                    .getPackageName() + ".my.package.name.provider", file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String mimeType = "*/*";
                            String extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString());

                            MimeTypeMap mime = MimeTypeMap.getSingleton();

                            if (mime.hasExtension(extension))
                                mimeType = mime.getMimeTypeFromExtension(extension);

                            try {
                                intent.setDataAndType(contentUri, mimeType);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // no activity to handle the intent
                            }

                        }
                    });

            }
        }
    

    @Override
    public int getItemCount()
    {
        // Reads the live size of the shared list; when the caller changes that list it has to
        // notify the adapter for the rows to update.
        return items.size();
    }

    /**
     * Holder for the content_images layout: the thumbnail that takes taps and long presses, and
     * the selection checkbox.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public CheckBox checkBox;

        public ImageHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.image);
            this.checkBox = view.findViewById(R.id.checkbox);
        }
    }

    /**
     * Holder for the content_videos layout; playView is the round badge colored per item on top of
     * the thumbnail.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public CircleImageView playView;
        public ImageView thumbView;

        public VideoHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.image);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.playView = view.findViewById(R.id.play);
        }
    }

    /**
     * Holder for the content_documents layout, used for types 3, 4 and 6. Here R.id.image is a
     * CircleImageView icon, unlike the plain ImageView under the same id in the image and video
     * layouts.
     */
    public class DocumentHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public CheckBox checkBox;
        public TextView sizeView;
        public CircleImageView thumbView;
        public TextView titleView;
        public TextView extensionView;

        public DocumentHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.sizeView = view.findViewById(R.id.data);
            // The clickable card has the id recycler_view in this layout.
            this.cardView = view.findViewById(R.id.recycler_view);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.thumbView = view.findViewById(R.id.image);
            this.extensionView = view.findViewById(R.id.extension);
        }
    }
}
