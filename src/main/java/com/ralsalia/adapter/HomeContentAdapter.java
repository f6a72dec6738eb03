/*
 * Fills a home screen list in which each Article becomes one block with a title and up to six
 * pictures, alternating between two layouts by position. The items list and activity are inherited
 * from BaseListAdapter. getView copies the fields of the article and of each child Profile into
 * BannerInfo objects stored as view tags. A single shared HomeItemClickListener reads those tags
 * on a tap to open the target. Pictures with no matching child are reset to default images with
 * null tags, so a tap on them does nothing.
 */
package com.ralsalia.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.Article;
import com.ralsalia.tools.model.BannerInfo;
import com.ralsalia.tools.model.Profile;
import com.ralsalia.tools.util.ImageLoader;
import com.ralsalia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页内容适配器
 */
public class HomeContentAdapter extends BaseListAdapter {

    private LayoutInflater    inflater;
    private ImageLoader imageLoader;
    /**
     * One listener instance serves the title and all six pictures of every row; it relies only on
     * the clicked view's tag.
     */
    private View.OnClickListener clickListener = new HomeItemClickListener(this);
    /**
     * Holds one default title colour per view type, indexed by getItemViewType. It is captured
     * each time a row of that type is inflated and is used whenever the article gives no usable
     * colour.
     */
    private ColorStateList[] defaultTitleColors = new ColorStateList[2];

    public HomeContentAdapter(Activity activity){
        super(activity);
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = new ImageLoader(activity);

    }
    /**
     * Overwrites width and height on the view's existing LayoutParams with the pair that
     * AppUtils.computeScaledSize computes from the design size w by h. The params object is
     * changed in place, not replaced.
     */
    private void applyImageSize(ImageView view, float w, float h, Activity activity){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int[] size = AppUtils.computeScaledSize(w, h, activity);
        params.width = size[0];
        params.height = size[1];
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Types alternate by position: rows 0, 2 and 4 use style a, and rows 1, 3 and 5 use style
        // b.
        return position % getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        HomeContentHolder holder = null;
        // Views and their sizes are set up only on inflation. The list hands back recycled rows of
        // the same view type, so the holder fields match the layout.
        if (convertView == null) {
            holder = new HomeContentHolder(this);
            if (type == 0) {
                convertView = inflater.inflate(R.layout.item_home_content_style_a, null);
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.item_home_content_style_b, null);
            }

            holder.titleView = (TextView) convertView.findViewById(R.id.view_title);
            // Captured before any setTextColor call below, so it holds the layout's own colour for
            // this type.
            defaultTitleColors[type] = holder.titleView.getTextColors();
            holder.titleView.setOnClickListener(clickListener);
            holder.picView1 = (ImageView) convertView.findViewById(R.id.view_pic_1);
            holder.picView1.setOnClickListener(clickListener);
            // Design sizes: picture 1 is 279 by 160, pictures 2 and 3 are 170 by 78, and pictures
            // 4 to 6 are 145 by 78.
            applyImageSize(holder.picView1, 279, 160, activity);
            holder.picView2 = (ImageView) convertView.findViewById(R.id.view_pic_2);
            holder.picView2.setOnClickListener(clickListener);
            applyImageSize(holder.picView2, 170, 78, activity);
            holder.picView3 = (ImageView) convertView.findViewById(R.id.view_pic_3);
            holder.picView3.setOnClickListener(clickListener);
            applyImageSize(holder.picView3, 170, 78, activity);
            holder.picView4 = (ImageView) convertView.findViewById(R.id.view_pic_4);
            holder.picView4.setOnClickListener(clickListener);
            applyImageSize(holder.picView4, 145, 78, activity);
            holder.picView5 = (ImageView) convertView.findViewById(R.id.view_pic_5);
            holder.picView5.setOnClickListener(clickListener);
            applyImageSize(holder.picView5, 145, 78, activity);
            holder.picView6 = (ImageView) convertView.findViewById(R.id.view_pic_6);
            holder.picView6.setOnClickListener(clickListener);
            applyImageSize(holder.picView6, 145, 78, activity);
            convertView.setTag(holder);
        } else {
            holder = (HomeContentHolder) convertView.getTag();
        }
        // A null article leaves the row as inflated or as last bound.
        Article article = (Article) items.get(position);
        if (article != null) {
            // The title text comes from the article's tag; its BannerInfo takes type, module, url
            // and contentId from getAuthor, getDate, getSource and getCategory.
            String title = article.getTag();
            // The subtitle holds the title's text colour, which is parsed below.
            String titleColor = article.getSubtitle();
            String link = article.getAuthor();
            String image = article.getDate();
            String desc = article.getSource();
            String type1 = article.getCategory();
            BannerInfo bi = new BannerInfo();
            bi.type = link;
            bi.module = image;
            bi.url = desc;
            bi.contentId = type1;
            bi.title = title;
            holder.titleView.setText(title);
            // The title's tag carries its BannerInfo so the shared click listener can open it.
            holder.titleView.setTag(bi);
            // A value of six or more characters gets a leading '#' if missing, e.g. "ff0000"
            // becomes "#ff0000"; a null, shorter or unreadable value gives the layout's default colour.
            // Color.parseColor throws IllegalArgumentException on a value it cannot read.
            if (titleColor != null && titleColor.trim().length() >= 6) {
                titleColor = titleColor.trim();
                if (!titleColor.startsWith("#")) {
                    titleColor = "#" + titleColor;
                }
                try {
                    holder.titleView.setTextColor(Color.parseColor(titleColor));
                } catch (IllegalArgumentException e) {
                    holder.titleView.setTextColor(defaultTitleColors[type]);
                }
            } else {
                holder.titleView.setTextColor(defaultTitleColors[type]);
            }

            List<Profile> children = article.getChildren();
            // Collects the ids bound in this pass so the loop below can reset every slot left
            // without data.
            List<Integer> picIds = new ArrayList<Integer>();
            if (children != null) {
                // Each Profile's id selects picture slot 1 to 6. Ids outside that range are
                // recorded but bind nothing, and when an id repeats, the later child wins. The
                // profile's address is the image address and its other fields fill the BannerInfo;
                // e.g. the nickname becomes url and the avatar becomes title.
                for (Profile profile : children) {
                    int id = profile.getId();
                    String picTitle = profile.getNickname();
                    String picUrl = profile.getAvatar();
                    String intro = profile.getPhone();
                    String music = profile.getEmail();
                    String video = profile.getCity();
                    String shareLink = profile.getAddress();
                    BannerInfo info = new BannerInfo();
                    info.type = music;
                    info.module = video;
                    info.url = picTitle;
                    info.contentId = intro;
                    info.title = picUrl;
                    picIds.add(id);
                    switch (id) {
                        case 1:
                            holder.picView1.setTag(info);
                            // Pictures 1 to 6 use the placeholders pic1, pic2, pic2, pic4, pic4
                            // and pic4 respectively, the same images the reset loop below applies.
                            imageLoader.displayImageWithPlaceholder(shareLink, holder.picView1, R.drawable.default_home_content_pic1);
                            break;
                        case 2:
                            holder.picView2.setTag(info);
                            imageLoader.displayImageWithPlaceholder(shareLink, holder.picView2, R.drawable.default_home_content_pic2);
                            break;
                        case 3:
                            holder.picView3.setTag(info);
                            imageLoader.displayImageWithPlaceholder(shareLink, holder.picView3, R.drawable.default_home_content_pic2);
                            break;
                        case 4:
                            holder.picView4.setTag(info);
                            imageLoader.displayImageWithPlaceholder(shareLink, holder.picView4, R.drawable.default_home_content_pic4);
                            break;
                        case 5:
                            holder.picView5.setTag(info);
                            imageLoader.displayImageWithPlaceholder(shareLink, holder.picView5, R.drawable.default_home_content_pic4);
                            break;
                        case 6:
                            holder.picView6.setTag(info);
                            imageLoader.displayImageWithPlaceholder(shareLink, holder.picView6, R.drawable.default_home_content_pic4);
                            break;
                    }
                }
            }
            // Pictures without data fall back to their default image and lose the previous
            // article's click target
            for (int i = 1; i <= 6; i++) {
                if (!picIds.contains(i)) {
                    switch (i) {
                        case 1:
                            holder.picView1.setImageResource(R.drawable.default_home_content_pic1);
                            holder.picView1.setTag(null);
                            break;
                        case 2:
                            holder.picView2.setImageResource(R.drawable.default_home_content_pic2);
                            holder.picView2.setTag(null);
                            break;
                        case 3:
                            holder.picView3.setImageResource(R.drawable.default_home_content_pic2);
                            holder.picView3.setTag(null);
                            break;
                        case 4:
                            holder.picView4.setImageResource(R.drawable.default_home_content_pic4);
                            holder.picView4.setTag(null);
                            break;
                        case 5:
                            holder.picView5.setImageResource(R.drawable.default_home_content_pic4);
                            holder.picView5.setTag(null);
                            break;
                        case 6:
                            holder.picView6.setImageResource(R.drawable.default_home_content_pic4);
                            holder.picView6.setTag(null);
                            break;
                    }
                }
            }
        }
        return convertView;
    }
}
