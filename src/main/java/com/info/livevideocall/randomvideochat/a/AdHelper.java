/*
 * Loads one native ad into a caller's container, trying a Facebook ad first and falling back to
 * AdMob when Facebook reports an error. The AdMob path inflates a layout, fills its asset views
 * and, when the ad has images, sizes the media view from the first one. prepareAdLayout measures
 * that size from the screen width and the image's shape and leaves it in the static fields, which
 * populateUnifiedAdView reads right after the call. These fields are shared by every caller and
 * hold only the latest result.
 */
package com.info.livevideocall.randomvideochat.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.info.livevideocall.randomvideochat.R;

public class AdHelper {
    static com.google.android.gms.ads.NativeExpressAdView adView;
    /**
     * Each call replaces this with a new ad; the listener itself works with the ad passed to its
     * callbacks.
     */
    private static NativeAd nativeAd;
    /**
     * Pixel size from the latest prepareAdLayout call; after a portrait image these still hold the
     * display's height and width.
     */
    public static int adHeight;
    public static int adWidth;
    /**
     * Null until an AdMob ad with an image has been laid out.
     */
    public static LinearLayout.LayoutParams layoutParams;

    /**
     * Loads asynchronously; on success a template view 300 high is appended to the container, and
     * on any error the same container goes to showAdMobNativeAd.
     */
    public static void showFacebookNativeAd(final Activity activity, final ViewGroup container) {
        nativeAd = new NativeAd(activity, AdIds.fbRewardedPlacementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                showAdMobNativeAd(activity, container);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Set views
                NativeAdView nativeAdView = NativeAdView.render(activity, (NativeAd) ad, NativeAdView.Type.HEIGHT_300);
                // Appended without clearing the container, unlike the AdMob path, which removes
                // existing children first.
                container.addView(nativeAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

        });
        nativeAd.loadAd();
    }

    /**
     * On load, the container's children are replaced by the populated ad view; on failure the
     * container is emptied, and there is no further fallback.
     */
    public static void showAdMobNativeAd(final Context context, final ViewGroup container) {

        adView = new com.google.android.gms.ads.NativeExpressAdView(context);
        adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adView.setAdSize(new AdSize(360, 320));
        AdLoader adLoader = new AdLoader.Builder(context, AdIds.admobNativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                                .inflate(R.layout.ad_unified_demo, null);
                        populateUnifiedAdView(unifiedNativeAd, adView, context);
                        container.removeAllViews();
                        container.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        container.removeAllViews();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Registers each asset view of the inflated layout with the ad and fills it, hiding views
     * whose asset is null; setNativeAd comes last, once every view is assigned.
     */
    private static void populateUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, Context context) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The first image's drawable sets the media view size; with no images the layout's size
        // stays. prepareAdLayout also casts context to Activity.
        if (!nativeAd.getImages().isEmpty()) {
            prepareAdLayout(nativeAd.getImages().get(0).getDrawable(), context);
            mediaView.setLayoutParams(layoutParams);
        }
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE and frees its space, while a missing price, store, rating or
        // advertiser below uses INVISIBLE and keeps its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }


    /**
     * A BitmapDrawable's own bitmap is returned as is, not copied; other drawables are drawn into
     * a new ARGB bitmap at their intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        // Drawables without an intrinsic size report -1; clamping to 1 stops createBitmap from
        // throwing and gives a 1x1 bitmap.
        width = width > 0 ? width : 1;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 1;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fits the ad image to the display width: a portrait image gets a full-width box 80% as tall
     * as the display is wide, and any other image keeps its aspect ratio. Results go to the static
     * fields, not to a return value.
     */
    public static void prepareAdLayout(Drawable coverImage, Context context) {

        Bitmap bmp = toBitmap(coverImage);
        int adImageHeight = bmp.getHeight();
        int adImageWidth = bmp.getWidth();

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        adHeight = display.getHeight();
        adWidth = display.getWidth();

        // With a 1080-wide display, a 600x900 image gets 1080x864; a square image takes the else
        // branch.
        if (adImageHeight > adImageWidth) {
            layoutParams = new LinearLayout.LayoutParams(adWidth, (adWidth * 80) / 100);
            layoutParams.gravity = Gravity.CENTER;
        } else {

            // Width ratio in whole percent: a 1200x800 image on a 1080-wide display gives
            // 1080*100/1200 = 90, then 800*90/100 = 720. Division truncates, so an image 1300 wide
            // gives 83 percent, not 83.07.
            adHeight = (adImageHeight * ((adWidth * 100) / adImageWidth)) / 100;
            // scaleBitmap recycles its input, and bmp may be the drawable's own bitmap, so a copy
            // is passed to keep the ad image intact.
            Bitmap copyBitmap = bmp.copy(bmp.getConfig(), true);
            Bitmap resizedBitmap = scaleBitmap(copyBitmap, adWidth, adHeight);

            // Only the scaled bitmap's dimensions are kept; the bitmap itself is freed.
            adHeight = resizedBitmap.getHeight();
            adWidth = resizedBitmap.getWidth();
            resizedBitmap.recycle();
            Log.e("Width", "width : " + adWidth + " height : " + adHeight);

            layoutParams = new LinearLayout.LayoutParams(
                    adWidth, adHeight);
            layoutParams.gravity = Gravity.CENTER;

        }
    }

    /**
     * Stretches to exactly newWidth x newHeight with separate x and y factors, so the aspect ratio
     * changes if they differ; 1200x800 to 1080x720 uses 0.9 on both axes. The input is recycled
     * and unusable afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapImage, int newWidth, int newHeight) {

        int width = bitmapImage.getWidth();
        int height = bitmapImage.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);


        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapImage, 0, 0, width, height, matrix, false);
        bitmapImage.recycle();
        return resizedBitmap;
    }


}
