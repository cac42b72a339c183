/*
 * Supplies video rows to an AdapterView. getView inflates a row or reuses one, fills its title,
 * description and thumbnail from the Video at that position, and sends row taps to the shared
 * VideoClickListener singleton. Thumbnails load through Universal Image Loader with disk caching,
 * and its callbacks show or hide a progress view in each row. The list given to the constructor is
 * kept by reference, so count and content follow that list.
 */
package com.dallalor.FMO2020.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.VideoClickListener;
import com.dallalor.FMO2020.models.LVHolder;
import com.dallalor.FMO2020.models.Video;
import com.dallalor.FMO2020.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class VideoListingAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // The list must be non-null; its current size is read each time the view asks.
        return videoItem.size();
    }

    public VideoListingAdapter(Context context, ArrayList<Video> videoItem) {
        this.videoItem = videoItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        // Sets up the process-wide ImageLoader singleton with default settings from this context
        // before any displayImage call in getView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // cacheOnDisc keeps downloaded thumbnails on disk, so scrolling back to a row does not
        // fetch the same URL again.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .build();
    }
    private ArrayList<Video> videoItem;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the Video; callers that want the
        // item must index their own list.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LVHolder vh;
        // Only a new row looks up its child views; the holder goes into the view's tag so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_item_row, null);
            vh = new LVHolder();
            vh.videoTitle = convertView.findViewById(R.id.videoTitle);
            vh.videoThumb = convertView.findViewById(R.id.videoThumb);
            vh.videoDescription = convertView.findViewById(R.id.videoDescription);
            vh.videoPublishAt = convertView.findViewById(R.id.videoPublishAt);
            vh.videoProgress = convertView.findViewById(R.id.videoProgress);
            vh.relativeLayout1 = convertView.findViewById(R.id.relativeLayout1);
            convertView.setTag(vh);
        } else {
            vh = (LVHolder) convertView.getTag();
        }
        String imageURL;
        // An isRedirection value of "0" marks a normal video, whose thumbnail URL is
        // Constant.videoThumbUrl + video id + "/hqdefault.jpg". Any other value shows the
        // redirection name, an empty description and the redirection's own image URL. A null
        // isRedirection throws here.
        if(videoItem.get(position).getIsRedirection().equals("0")){
            vh.videoTitle.setText(videoItem.get(position).getVideoTitle());
            vh.videoDescription.setText(videoItem.get(position).getVideoDescription());
            imageURL = Constant.videoThumbUrl + videoItem.get(position).getVideoId() + "/hqdefault.jpg";
        }else{
            vh.videoTitle.setText(videoItem.get(position).getRedirectionName());
            // Cleared explicitly because a recycled row may still show the previous item's
            // description.
            vh.videoDescription.setText("");
            imageURL = videoItem.get(position).getRedirectionImage();
        }
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and not the one it was created for.
        vh.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoClickListener.getInstance().changeState(position);
            }
        });

        // Every bind starts a load into the same ImageView. The progress view shows when loading
        // starts and hides on completion, failure or cancel; on failure the launcher icon is used
        // as the fallback image.
        imageLoader.displayImage(imageURL, vh.videoThumb, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                vh.videoProgress.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                vh.videoProgress.setVisibility(View.GONE);
                vh.videoThumb.setImageResource(R.drawable.ic_launcher);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                vh.videoProgress.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                vh.videoProgress.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });

        return convertView;
    }
}
