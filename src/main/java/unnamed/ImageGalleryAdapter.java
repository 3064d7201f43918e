/*
 * Feeds a Gallery with previews of Image entries: types 1 and 2 get an inflated layout with a play
 * button and load their thumbnail, and every other type gets a bare sized image view and loads the
 * file itself. Bitmaps load asynchronously through the Glide-based ImageLoader, and each finished
 * load records the bitmap's size in coverWidth and coverHeight. Callers set the item size, height
 * offset and play listener before views are built, and can hide one image and one play button by
 * position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivarex.mira.R;
import com.videogo.filesmgt.Image;

import java.util.List;

public final class ImageGalleryAdapter extends BaseAdapter {

    private Context context;
    // 图片信息
    public List<Image> images;
    // 播放按钮监听
    public View.OnClickListener playClickListener = null;
    // 显示图片大小
    private int itemHeight = 0;
    private int itemWidth = 0;
    public int coverWidth;
    public int coverHeight;
    /**
     * Subtracted from itemHeight when a plain image view is created; like the item size it is read
     * only at creation, so changes do not reach recycled views.
     */
    public int heightOffset = 0;

    // 控制隐藏布局
    private int hiddenPosition = -1;
    /**
     * -1 matches no position, so nothing is hidden until setHiddenPositions is called.
     */
    private int hiddenButtonPosition = -1;

    public ImageGalleryAdapter(Context context, List<Image> images) {
        this.images = images;
        this.context = context;
    }

    public final void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    // 设置需隐藏的图片及播放按钮位置
    public final void setHiddenPositions(int hiddenPosition,
            int hiddenButtonPosition) {
        this.hiddenPosition = hiddenPosition;
        this.hiddenButtonPosition = hiddenButtonPosition;
    }

    @Override
    public final int getCount() {
        if (images != null) {
            return images.size();
        } else {
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        return getImage(position);
    }

    public final Image getImage(int index) {
        // Returns null rather than throwing for a null list or an index outside 0 to count minus
        // 1.
        return (images == null || index < 0 || getCount() <= index) ? null
                : images.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        Image image = getImage(position);
        if (image != null) {
            if (image.type == 1
                    || image.type == 2) {
                // Types 1 and 2 use the layout with a play button; any other type, or a missing
                // image, uses the plain view.
                return 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    public static final class GalleryItemHolder {
        public ImageView imageView;
        public ImageButton playButton;
        /**
         * The position whose bitmap this holder is waiting for; -1 before any load.
         */
        int loadPosition = -1;

        GalleryItemHolder() {}
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        GalleryItemHolder holder;
        if (convertView == null) {
            holder = new GalleryItemHolder();
            if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.preview_gallery_item, parent, false);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.imagedetail_video_imageview);
                holder.playButton = (ImageButton) convertView
                        .findViewById(R.id.imagedetail_playback_play_btn);
                // The listener is attached only when a video view is inflated, so
                // playClickListener must be set before the first such view is built; later changes
                // miss views already made.
                holder.playButton.setOnClickListener(playClickListener);
            } else {
                // E.g. item size 720 by 1280 with heightOffset 100 gives a view built with 720 and
                // 1180.
                holder.imageView = new SizedImageView(
                        context, itemWidth, itemHeight - heightOffset);
                holder.imageView.setLayoutParams(new Gallery.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                convertView = holder.imageView;
            }
            convertView.setTag(holder);
        } else {
            holder = (GalleryItemHolder) convertView.getTag();
        }

        Image image = null;
        if (images.size() > position) {
            image = images.get(position);
        }
        if (image != null) {
            GlideRequest<Bitmap> glideBuilder = (ImageLoader
                    .with(context)).asBitmap()
                    .dontAnimate().placeholder(R.drawable.my_cover620);
            String path;
            if (image.type == 1
                    || image.type == 2) {
                path = image.thumbnailPath;
            } else {
                path = image.filePath;
            }

            final GalleryItemHolder target = holder;
            final int loadPosition = position;
            target.loadPosition = loadPosition;
            // The load writes into the holder captured here only while the holder still shows
            // the position it was started for.
            glideBuilder.load(path).fitCenter().into(new SimpleTarget() {
                        @Override
                        public final void onResourceReady(
                                Object resource, Transition glideAnimation) {
                            if (target.loadPosition != loadPosition) {
                                return;
                            }
                            target.imageView.setImageBitmap((Bitmap) resource);
                            // coverWidth and coverHeight end up with the size of whichever bitmap
                            // arrived last, whatever its position.
                            coverHeight = ((Bitmap) resource).getHeight();
                            coverWidth = ((Bitmap) resource).getWidth();
                        }
                    });
        }

        // INVISIBLE hides the item but keeps its space in the gallery; playButton exists only in
        // type 1 views, hence the type check below.
        holder.imageView.setVisibility((position == hiddenPosition)
                ? View.INVISIBLE : View.VISIBLE);

        if (type == 1) {
            holder.playButton.setVisibility((position == hiddenButtonPosition)
                    ? View.INVISIBLE : View.VISIBLE);
        }
        return convertView;
    }

}
