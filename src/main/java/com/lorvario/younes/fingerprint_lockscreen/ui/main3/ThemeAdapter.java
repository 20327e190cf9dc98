/*
 * Binds the theme grid. Each row is either a theme name from categories or one of up to three
 * native-ad slots at the fixed adapter positions in adPos. getItemViewType returns the position
 * itself, so each row gets its own view type: ad positions inflate the native-ad layout, and all
 * others inflate item_theme. onBindViewHolder turns an adapter position back into a theme index by
 * subtracting the ad slots that come before it. It then loads the drawable with that theme's name
 * through Picasso and passes the theme index to the ZipperClickListener when the row is tapped.
 * Each ad slot takes its NativeAd by index from getAdIndex and hides itself when no ad is
 * available.
 */
package com.lorvario.younes.fingerprint_lockscreen.ui.main3;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvario.younes.fingerprint_lockscreen.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> {

    private Context mContext;
    private int adsPosition=0;
    private ZipperClickListener mListener;

    /**
     * Ad slot positions in ascending order. The offset steps in onBindViewHolder and getItemCount
     * depend on this order.
     */
    Integer[] adPos = {2,7,12};

    private List<NativeAd> mNativeAds;

    private List<String> categories;

    public ThemeAdapter(Context context, List<String> categories, List<NativeAd> nativeAdList) {
        mContext = context;
        this.categories = categories;
        this.mNativeAds = nativeAdList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView;
        try {

            // viewType equals the adapter position here, because getItemViewType returns the
            // position.
            if(viewType == adPos[0] || viewType == adPos[1] || viewType == adPos[2]){


                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_for_categories_new, parent, false);

            } else {

                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);

            }


        } catch (Exception | Error ex){

            // If inflating fails, an empty View is used. MyViewHolder then finds none of its child
            // views, so all of its view fields are null.
            itemView = new View(mContext);
        }

        return new MyViewHolder(itemView,mListener);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position ) {
        try {
            if(position == 0){
                Log.e("listPositionTest123", "onBindViewHolder: " );
            }


            // Worked example: position 5 is past only slot 2, so it maps to theme 4. Position 8 is
            // past slots 2 and 7, so it maps to theme 6. Position 13 maps to theme 10.
            int globalPos = position;
            // Skip the ad slots placed before this position.

            if(position > adPos[0]) globalPos = position - 1;
            if(position > adPos[1]) globalPos = position - 2;
            if(position > adPos[2]) globalPos = position - 3;
            if(position == adPos[0] || position == adPos[1] || position == adPos[2]) {



                try {

                    if (mNativeAds == null) {

                        holder.ad_root.setVisibility(View.GONE);
                        return;
                    }
                    // Slot k is shown only when the list holds more than k ads. For example, with
                    // 2 ads, positions 2 and 7 show and position 12 is hidden.
                    if (!(position == adPos[0] && mNativeAds.size() > 0 || position == adPos[1] && mNativeAds.size() > 1 || position == adPos[2] && mNativeAds.size() > 2)) {
                        holder.ad_root.setVisibility(View.GONE);
                        return;
                    }
                    // getAdIndex turns the slot position into ad index 0, 1 or 2, matching the
                    // size check above.
                    NativeAd ad = mNativeAds.get(getAdIndex(position));


                    adsPosition++;
                    populateNativeAdView(ad, holder.adView,holder.v);
                    holder.ad_root.setVisibility(View.VISIBLE);
                    if(position == 69) adsPosition = 0;
                    return;
                } catch (Throwable e) {
                    holder.ad_root.setVisibility(View.GONE);
                    return;
                }

            }

            final int finalpos = globalPos;
            String thumbnailName;
            // An index past the end of categories throws. The outer catch swallows this, so the
            // row is left unbound.
            thumbnailName = categories.get(finalpos);
            // getIdentifier returns 0 when no drawable has this name. In that case the image is
            // left as it is.
            int resId = mContext.getResources().getIdentifier(thumbnailName, "drawable", mContext.getPackageName());
            if(resId != 0) {
                Picasso.get().load(resId).into(holder.categoryImage);

            }

            // The listener reads mListener when the tap happens, so a listener set after binding
            // still gets the click, with the theme index and not the adapter position.
            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mListener != null) {
                        mListener.onZipperClick(finalpos);

                    }

                }
            });
        } catch (Throwable ignored) {
        }





    }

    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A slot follows the themes before it: 2 themes come before slot 2, 6 before slot 7 and 10
        // before slot 12. So 0 or 1 theme gives no extra rows, 2 to 5 give 1, 6 to 9 give 2, and
        // 10 or more give 3. The six built-in themes make 6 + 2 = 8 items.
        int extras = 0;
        if (categories.size() < 2) extras = 0;
        else if (categories.size() < 6) extras = 1;
        else if (categories.size() < 10) extras = 2;
        else extras = 3;

        return categories.size() + extras;
    }

    @Override
    public int getItemViewType(int position) {

        // Because every position is its own view type, a holder is only ever reused for the same
        // position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {

        NativeAdView adView;
        ImageView categoryImage;
        View v;
        ConstraintLayout ad_root;

        LinearLayout ad;
        private ZipperClickListener clickListener;

        /**
         * Both layouts use this holder. findViewById returns null for views a layout lacks, so
         * theme rows have null ad fields and ad rows have a null categoryImage.
         */
        private MyViewHolder(View view, ZipperClickListener listener) {
            super(view);

            v = view;

            categoryImage = view.findViewById(R.id.category_image);
            ad_root = view.findViewById(R.id.ad_root);
            ad = itemView.findViewById(R.id.ad);

            adView = itemView.findViewById(R.id.ad_view);

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            if(adView != null) {
                adView.setIconView(adView.findViewById(R.id.ad_icon));
                adView.setMediaView(adView.findViewById(R.id.ad_media));
                // Register the view used for each individual asset.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));

                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_view));

                // The inner ad container is made visible only when the ad layout was inflated.
                ad.setVisibility(View.VISIBLE);
            }



            this.clickListener = listener;
        }


    }

    // Fills the native ad view with the ad's assets.
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, View view) {
        // Any failure, such as an asset view missing from the layout, hides the whole row view.
        try {
            if (adView != null) {

                adView.setVisibility(View.VISIBLE);


                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                NativeAd.Image icon = nativeAd.getIcon();
                MediaView mediaView = adView.getMediaView();
                mediaView.setMediaContent(nativeAd.getMediaContent());

                // Optional assets: a missing star rating or icon makes its view invisible, so it
                // keeps its layout space instead of collapsing.
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (icon == null) {
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                // Registers the ad with its view after all assets are filled in.
                adView.setNativeAd(nativeAd);

            }
        } catch (Throwable ignored) {
            view.setVisibility(View.GONE);
        }
    }






    /**
     * Replaces the list and rebinds every row. getItemCount works out the ad slots again from the
     * new size.
     */
    public void updateCategories(ArrayList<String> filteredCategories) {
        this.categories = filteredCategories;
        notifyDataSetChanged();
    }

    /**
     * Takes a theme index, not an adapter position that includes ad slots.
     */
    public String getID(int position){
        return categories.get(position);
    }
    public interface ZipperClickListener {
        void onZipperClick(int position);
    }
    public void setOnZipperClickListener(final ZipperClickListener listener){
        this.mListener = listener;
    }

    /**
     * Position 2, and any other position not listed, maps to ad index 0.
     */
    private int getAdIndex(int position){
        switch (position){
            case 7:
                return 1;
            case 12:
                return 2;
            default:
                return  0;
        }
    }

}
