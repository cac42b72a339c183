/*
 * Holds one row's view references as public fields with no logic: four text views, three image
 * views, two progress bars and one relative layout.
 */
package com.dallalor.FMO2020.models;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LVHolder {
    public TextView videoTitle, videoDescription, videoPublishAt;
    public ImageView videoThumb, videoPlay, PromotionalImage;
    public ProgressBar videoProgress, promotionProgress;
    public RelativeLayout relativeLayout1;
    public TextView PromotionalText;
}
