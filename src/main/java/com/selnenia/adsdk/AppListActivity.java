/*
 * Shows a full-screen list of promoted apps built entirely in code: a title bar with a back
 * control, a thin separator and a ListView fed from the shared AdSdk app list. onCreate reads the
 * host app name and new-app count from the launching Intent, builds the views, then loads the
 * list. If the SDK holds no apps, the screen closes at once. The adapter drops packages already
 * installed on the device, tags the first new_count rows as new, and decodes each icon lazily from
 * the SDK's file store. Tapping a row or its download button starts a download of that app's URL,
 * and a fast rightward fling anywhere closes the screen.
 */
package com.selnenia.adsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends Activity {

    /**
     * Sizes here are in dp and are multiplied by mScale before use; at density 2 a 48 dp icon
     * becomes 96 px.
     */
    private static final int ICON_SIZE = 48;
    private static final int ICON_MARGIN = 10;

    private static final int DOWNLOAD_BTN_MARGIN = 10;

    private static final int LIST_ITEM_PADDING_H = 10;
    private static final int LIST_ITEM_PADDING_V = 10;

    private static final int TITLE_BAR_HEIGHT = 48;
    private static final int TITLE_BAR_PADDING = 10;

    private static final int BACK_BTN_PADDING = 16;

    /**
     * Fling speed in dp per second, scaled to pixels by density in isFlingToClose.
     */
    private static final int CLOSE_VELOCITY = 800;

    private LinearLayout mContent;
    private ImageView mBackView;
    private TextView mTitleView;
    private View mSperator;
    private RelativeLayout mTitleBar;
    private ListView mListView;

    private GestureDetector mGesture;

    private String mAppName;

    /**
     * Display density used to turn the dp constants into pixels.
     */
    private float mScale;

    /**
     * Rows whose position is below this value show the new tag.
     */
    private int mNewCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mScale = getResources().getDisplayMetrics().density;

        // Without an app_name extra the title falls back to "Hot Apps"; a missing new_count leaves
        // every row untagged.
        mAppName = getIntent().getStringExtra("app_name");
        mNewCount = getIntent().getIntExtra("new_count", 0);

        // Fed from dispatchTouchEvent, so the detector sees flings that land on the list rows as
        // well.
        mGesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            public boolean onFling(MotionEvent e1, MotionEvent e2,
                    float velocityX,
                    float velocityY) {
                boolean ret = false;

                if (isFlingToClose(velocityX, velocityY)) {
                    finish();
                    ret = true;
                }

                return ret;
            }

            private boolean isFlingToClose(float velocityX, float velocityY) {
                // Needs a rightward, mostly horizontal fling: at density 2, vx must exceed 1600
                // px/s and |vy| must stay under 800 px/s; leftward flings never close.
                return (velocityX > CLOSE_VELOCITY * mScale
                        && Math.abs(velocityY) < (CLOSE_VELOCITY * mScale / 2f));
            }

        });

        // setupViews must come first, because setupAppList sets its adapter on the ListView that
        // setupViews creates.
        setupViews();
        setupAppList();
    }

    private void setupViews() {
        // This has to run before the setContentView call at the end of this method, since Android
        // rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContent = new LinearLayout(this);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(0xFFF2F2F2);

        mTitleBar = new RelativeLayout(this);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                (int) (TITLE_BAR_HEIGHT * mScale));
        mTitleBar.setLayoutParams(lp1);

        int tittleBarPadding = (int) (TITLE_BAR_PADDING * mScale);
        mTitleBar.setPadding(tittleBarPadding, 0, tittleBarPadding, 0);
        mTitleBar.setBackgroundColor(0xFFE1E1E1);

        mBackView = new ImageView(this);
        // Ids 1 and 2 are what the RelativeLayout rules below refer to: RIGHT_OF 1 for the title
        // and the "Back" label overlay.
        mBackView.setId(1);

        mBackView.setImageResource(R.drawable.com_selnenia_adsdk_back);

        int padding = (int) (BACK_BTN_PADDING * mScale);
        mBackView.setPadding(padding, 0, padding, 0);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        mBackView.setLayoutParams(lp2);

        mBackView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        mTitleView = new TextView(this);
        mTitleView.setId(2);
        if (mAppName != null) {
            mTitleView.setText("Other " + mAppName + " user is playing");
        } else {
            mTitleView.setText("Hot Apps");
        }
        mTitleView.setTypeface(null, Typeface.BOLD);
        mTitleView.setTextColor(0xFF000000);
        mTitleView.setTextSize(18);
        mTitleView.setSingleLine(true);
        // A marquee only scrolls while the view holds focus, hence the two focusable flags.
        mTitleView.setEllipsize(TruncateAt.MARQUEE);
        mTitleView.setFocusable(true);
        mTitleView.setFocusableInTouchMode(true);
        mTitleView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp3.addRule(RelativeLayout.RIGHT_OF, 1);
        mTitleView.setLayoutParams(lp3);

        mTitleBar.addView(mBackView);
        mTitleBar.addView(mTitleView);
        // Lays a white "Back" label over the back image (id 1).
        addWord(mTitleBar, 1, "Back");

        mSperator = new View(this);
        mSperator.setBackgroundResource(R.drawable.com_selnenia_adsdk_list_sp);
        // Height is 4 raw pixels, not scaled by density.
        mSperator.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 4));

        mListView = new ListView(this);
        mListView.setDrawSelectorOnTop(false);

        // A transparent cache hint keeps the list from painting a solid colour over the grey
        // background while it scrolls.
        mListView.setCacheColorHint(0);
        mListView.setVerticalFadingEdgeEnabled(false);

        mListView.setDivider(getResources().getDrawable(R.drawable.com_selnenia_adsdk_list_sp));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The item is read from the adapter's current list, so after filtering, pos
                // indexes the filtered apps.
                App app = (App) mListView.getAdapter().getItem(pos);
                handleClick(app);
            }

        });

        mContent.addView(mTitleBar);
        mContent.addView(mSperator);
        mContent.addView(mListView);

        setContentView(mContent);
    }

    /**
     * Adds a white text label over the child with buttonId, spanning its left and right edges and
     * centred vertically; the id must belong to a child already in parent.
     */
    private void addWord(RelativeLayout parent, int buttonId, String word) {
        TextView wordView = new TextView(this);
        wordView.setText(word);
        wordView.setTextColor(0xFFFFFFFF);
        wordView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_LEFT, buttonId);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, buttonId);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        parent.addView(wordView, lp);
    }

    private void setupAppList() {
        AdSdk adSdk = AdSdk.getInstance();
        List<App> list = adSdk.mAppList;
        // A null or empty list closes the screen right away, even though the views are already
        // built.
        if (list == null || list.isEmpty()) {
            finish();
        } else {
            AppListAdapter adapter = new AppListAdapter(this, list);
            // Filter runs performFiltering on a worker thread and publishes on the UI thread, so
            // the full unfiltered list shows until the results arrive.
            adapter.getFilter().filter(null);
            mListView.setAdapter(adapter);
        }
    }

    private void handleClick(App app) {
        String url = app.download_url;
        // Rows with a null or empty URL do nothing when tapped.
        if (!TextUtils.isEmpty(url)) {
            Util.startDownload(this, url);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With the default listener callbacks returning false, the detector reports handled only
        // for a closing fling. That event is then kept from the views; all others dispatch
        // normally.
        return mGesture.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Row view for one app. Ids 1–5 (icon, name, download count, download button, new tag) are
     * local to each row and tie the layout rules together.
     */
    private class ItemLayout extends RelativeLayout {

        ImageView mDownload;
        ImageView mIcon;
        TextView mName;
        TextView mDownloadCount;
        ImageView mNewTag;
        App mApp;

        public ItemLayout(Context context) {
            super(context);
            init();
        }

        private void init() {
            int paddingH = (int) (LIST_ITEM_PADDING_H * mScale);
            int paddingV = (int) (LIST_ITEM_PADDING_V * mScale);
            setPadding(paddingH, paddingV, paddingH, paddingV);

            mIcon = new ImageView(getContext());
            mIcon.setId(1);
            int size = (int) (ICON_SIZE * mScale);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(size, size);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            lp1.rightMargin = (int) (ICON_MARGIN * mScale);
            mIcon.setLayoutParams(lp1);

            mName = new TextView(getContext());
            mName.setId(2);
            mName.setTextSize(16);
            mName.setTextColor(0xFF333333);
            mName.setSingleLine(true);
            mName.setEllipsize(TruncateAt.END);
            mName.setSelected(true);
            mName.requestFocus();
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_TOP, 1);
            lp2.addRule(RelativeLayout.RIGHT_OF, 1);
            // The name sits between the icon and the download button (id 4) and is cut with an
            // ellipsis. RelativeLayout resolves id 4 at layout time, so adding the button later is
            // fine.
            lp2.addRule(RelativeLayout.LEFT_OF, 4);
            mName.setLayoutParams(lp2);

            mDownloadCount = new TextView(getContext());
            mDownloadCount.setId(3);
            mDownloadCount.setTextSize(12);
            mDownloadCount.setTextColor(0xFF7F7F7F);
            mDownloadCount.setSingleLine(true);
            mDownloadCount.setEllipsize(TruncateAt.END);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            lp3.addRule(RelativeLayout.RIGHT_OF, 1);
            mDownloadCount.setLayoutParams(lp3);

            mDownload = new ImageView(getContext());
            mDownload.setId(4);
            // Kept non-focusable so that the ListView still delivers item clicks for the row.
            mDownload.setFocusable(false);
            mDownload.setFocusableInTouchMode(false);
            // StateListDrawable uses the first matching entry: pressed or focused shows the
            // selected image. The empty state set matches anything, so it must stay last as the
            // fallback.
            StateListDrawable sld = new StateListDrawable();
            sld.addState(new int[] {
                    android.R.attr.state_pressed
            },
                    getResources().getDrawable(R.drawable.com_selnenia_adsdk_download_selected));
            sld.addState(new int[] {
                    android.R.attr.state_focused
            },
                    getResources().getDrawable(R.drawable.com_selnenia_adsdk_download_selected));
            sld.addState(new int[] {},
                    getResources().getDrawable(R.drawable.com_selnenia_adsdk_download));
            mDownload.setImageDrawable(sld);

            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp4.addRule(RelativeLayout.CENTER_VERTICAL);
            lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp4.leftMargin = (int) (DOWNLOAD_BTN_MARGIN * mScale);
            mDownload.setLayoutParams(lp4);
            mDownload.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // mApp is set in getView, so a recycled row acts on whichever app it currently
                    // shows.
                    handleClick(mApp);
                }
            });

            mNewTag = new ImageView(getContext());
            mNewTag.setImageResource(R.drawable.com_selnenia_adsdk_new_tag);
            mNewTag.setId(5);
            RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Overlays the top-left corner of the icon; it is added after the icon, so it draws on
            // top.
            lp5.addRule(RelativeLayout.ALIGN_LEFT, 1);
            lp5.addRule(RelativeLayout.ALIGN_TOP, 1);
            mNewTag.setLayoutParams(lp5);

            addView(mIcon);
            addView(mName);
            addView(mDownloadCount);
            addView(mDownload);
            addView(mNewTag);
            addWord(this, 4, "Download");
        }
    }

    /**
     * Serves rows from mList, which the filter replaces with only the apps not yet installed.
     */
    private class AppListAdapter extends BaseAdapter implements Filterable {

        private List<App> mList;
        private Context mContext;
        private AppFilter mFilter;

        public AppListAdapter(Context context, List<App> list) {
            mList = list;
            mContext = context;
        }

        public int getCount() {
            return mList.size();
        }

        public App getItem(int index) {
            return mList.get(index);
        }

        public long getItemId(int index) {
            return index;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            App app = getItem(position);
            ItemLayout view = null;
            // Every row in this list comes from this adapter, so a recycled view is always an
            // ItemLayout.
            if (convertView != null) {
                view = (ItemLayout) convertView;
            }
            if (view == null) {
                view = new ItemLayout(mContext);
            }
            // The decoded bitmap is cached on the App. BitmapFactory.decodeFile returns null for a
            // missing or unreadable file, so decoding is retried on each bind until it succeeds.
            if (app.icon == null) {
                String icon_path = Util.generateFileNameForUrl(app.icon_url);
                app.icon = BitmapFactory.decodeFile(AdSdk.getInstance().getFilePath(
                        "ad_sdk/app_list/" + icon_path));
            }

            // With new_count 3, rows 0, 1 and 2 get the tag, counted on the current, possibly
            // filtered, list.
            if (position < mNewCount) {
                view.mNewTag.setVisibility(View.VISIBLE);
            } else {
                view.mNewTag.setVisibility(View.INVISIBLE);
            }
            view.mIcon.setImageBitmap(app.icon);
            view.mName.setText(app.name);
            view.mDownloadCount.setText(new StringBuilder().append(
                    Util.getDownloadCount(app.download_cnt)).append(" people is playing")
                    .toString());
            view.mApp = app;

            return view;
        }

        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new AppFilter();
            }
            return mFilter;
        }

        private class AppFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();
                List<App> newList = new ArrayList<App>();
                // Keeps only apps whose app_id is not an installed package.
                for (App app : mList) {
                    if (!Util.isPackageInstalled(mContext, app.app_id)) {
                        newList.add(app);
                    }
                }
                result.values = newList;
                result.count = newList.size();
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // When every app is installed, mList keeps its previous contents and the adapter
                // is only invalidated.
                if (results.count == 0) {
                    notifyDataSetInvalidated();
                } else {
                    // The filtered list replaces the reference; the SDK's list object itself is
                    // not modified here.
                    mList = (List<App>) results.values;
                    notifyDataSetChanged();
                }
            }

        }
    }
}
