/*
 * Emoji picker that lays the emoji set out over five ViewPager pages, with five indicator dots
 * below them. newInstance puts People.DATA into the arguments. attachViews reads it back, cuts it
 * into pages of 20 with a delete cell appended to each page, and gives each page a grid adapter.
 * initData, which BaseFragment runs right after attachViews, builds MyPagerAdapter, which wires
 * itself into the pager and keeps the dots in step with the page. Grid taps go to clickCallBack,
 * with the delete cell sent as a backspace.
 */
package com.cyvelix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.valvavia.cyvelix.ZaldaRixActivity;
import com.zaldarix.emoji.BaseEmojiAdapter;
import com.zaldarix.emojicon.emoji.Emojicon;
import com.zaldarix.emojicon.emoji.People;
import com.cyvelix.api.EmojiFragmentClickCallBack;
import com.cyvelix.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class EmojiFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and attachViews.
     */
    private final static String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    private final static String EMOJICONS_KEY = "emojicons";
    /**
     * Full emoji list, filled in attachViews from the arguments or from People.DATA.
     */
    private Emojicon[] mData;


    //存放GridView的集合
    private List<View> gridViews = new ArrayList<View>();
    private ViewPager viewPager;
    /**
     * Each grid is the kf5_gridview inside its own inflation of kf5_emoji_grid; gridViewN shows
     * page N.
     */
    private NoScrollGridView gridView1;
    private NoScrollGridView gridView2;
    private NoScrollGridView gridView3;
    private NoScrollGridView gridView4;
    private NoScrollGridView gridView5;
    /**
     * Page dots; onPageSelected maps page position 0 to pointImage1, up to 4 to pointImage5.
     */
    private ImageView pointImage1;
    private ImageView pointImage2;
    private ImageView pointImage3;
    private ImageView pointImage4;
    private ImageView pointImage5;
    /**
     * Set only in onAttach; while null, grid taps do nothing.
     */
    private EmojiFragmentClickCallBack clickCallBack;

    /**
     * @param useSystemDefault 这里的useSystemDefault是指 如果你设备上有自己系统的emoji表情，
     *                         是否使用系统自带表情
     */
    public static EmojiFragment newInstance(boolean useSystemDefault) {
        // The emoji array is always People.DATA; callers choose only the boolean.
        EmojiFragment emojiFragment = new EmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray(EMOJICONS_KEY, People.DATA);
        bundle.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
        emojiFragment.setArguments(bundle);
        return emojiFragment;
    }

    /**
     * Resets all five dots to unselected; callers then light exactly one, so this must run before
     * setting the selected dot.
     */
    private void setTipPoint() {
        pointImage1.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
        pointImage2.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
        pointImage3.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
        pointImage4.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
        pointImage5.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
    }

    @Override
    protected void attachViews(View view) {
        // Lookups without a parent search the fragment root; the grids are looked up inside their
        // own detached page layouts.
        viewPager = getWidgetByID("kf5_viewPager");
        // Each page needs its own inflation because one View can sit in only one parent inside the
        // pager.
        View gridviewlayout1 = inflateLayout("kf5_emoji_grid");
        gridView1 = getWidgetByID(gridviewlayout1, "kf5_gridview");
        View gridviewlayout2 = inflateLayout("kf5_emoji_grid") ;
        gridView2 = getWidgetByID(gridviewlayout2, "kf5_gridview");
        View gridviewlayout3 = inflateLayout("kf5_emoji_grid") ;
        gridView3 = getWidgetByID(gridviewlayout3, "kf5_gridview");
        View gridviewlayout4 = inflateLayout("kf5_emoji_grid");
        gridView4 = getWidgetByID(gridviewlayout4, "kf5_gridview");
        View gridviewlayout5 = inflateLayout("kf5_emoji_grid");
        gridView5 = getWidgetByID(gridviewlayout5, "kf5_gridview");
        pointImage1 = getWidgetByID("kf5_pointImage1");
        pointImage2 = getWidgetByID("kf5_pointImage2");
        pointImage3 = getWidgetByID("kf5_pointImage3");
        pointImage4 = getWidgetByID("kf5_pointImage4");
        pointImage5 = getWidgetByID("kf5_pointImage5");

        Bundle args = getArguments();
        // With no arguments, for example when built with the plain constructor, the full
        // People.DATA set is used.
        if (args == null) {
            mData = People.DATA;
        } else {
            Parcelable[] parcels = args.getParcelableArray(EMOJICONS_KEY);
            // The bundle returns a Parcelable array, so each element is cast to Emojicon one by
            // one into a new array.
            mData = new Emojicon[parcels.length];
            for (int i = 0; i < parcels.length; i++) {
                mData[i] = (Emojicon) parcels[i];
            }
        }

        // The fixed page ranges need at least 80 emoji, or subList throws
        // IndexOutOfBoundsException.
        List<Emojicon> emoji = Arrays.asList(mData);
        // A single delete cell, marked by the emoji string "delete" that EmojiItemClickListener
        // checks, is shared by all five pages.
        Emojicon deleteEmojicon = new Emojicon(getResDrawableID("kf5_emoji_delete"), '0', "delete");

        //存放每一页GridView数据的集合
        List<Emojicon> emojis1 = new ArrayList<Emojicon>();
        // Copying into an ArrayList is needed because the Arrays.asList view is fixed-size and
        // would reject the added delete cell.
        emojis1.addAll(emoji.subList(0, 20));
        emojis1.add(deleteEmojicon);
        BaseEmojiAdapter adapter1 = new BaseEmojiAdapter(getActivity(), emojis1);
        gridView1.setAdapter(adapter1);
        gridView1.setOnItemClickListener(new EmojiItemClickListener());


        List<Emojicon> emojis2 = new ArrayList<Emojicon>();
        emojis2.addAll(emoji.subList(20, 40));
        emojis2.add(deleteEmojicon);
        BaseEmojiAdapter adapter2 = new BaseEmojiAdapter(getActivity(), emojis2);
        gridView2.setAdapter(adapter2);
        gridView2.setOnItemClickListener(new EmojiItemClickListener());


        List<Emojicon> emojis3 = new ArrayList<Emojicon>();
        emojis3.addAll(emoji.subList(40, 60));
        emojis3.add(deleteEmojicon);
        BaseEmojiAdapter adapter3 = new BaseEmojiAdapter(getActivity(), emojis3);
        gridView3.setAdapter(adapter3);
        gridView3.setOnItemClickListener(new EmojiItemClickListener());


        List<Emojicon> emojis4 = new ArrayList<Emojicon>();
        emojis4.addAll(emoji.subList(60, 80));
        emojis4.add(deleteEmojicon);
        BaseEmojiAdapter adapter4 = new BaseEmojiAdapter(getActivity(), emojis4);
        gridView4.setAdapter(adapter4);
        gridView4.setOnItemClickListener(new EmojiItemClickListener());


        List<Emojicon> emojis5 = new ArrayList<Emojicon>();
        // The last page takes everything from index 80 onward: with 90 emoji it gets 10 plus
        // delete, and with 120 it gets 40 plus delete.
        emojis5.addAll(emoji.subList(80, emoji.size()));
        emojis5.add(deleteEmojicon);
        BaseEmojiAdapter adapter5 = new BaseEmojiAdapter(getActivity(), emojis5);
        gridView5.setAdapter(adapter5);
        gridView5.setOnItemClickListener(new EmojiItemClickListener());

        /*
         * 每一页EmojiGridView布局
		 */
        gridViews.clear();
        gridViews.add(gridviewlayout1);
        gridViews.add(gridviewlayout2);
        gridViews.add(gridviewlayout3);
        gridViews.add(gridviewlayout4);
        gridViews.add(gridviewlayout5);
    }

    @Override
    protected String getLayoutName() {
        return "kf5_fragment_emoji_layout";
    }

    @Override
    protected void initData() {
        super.initData();
        // The constructor registers the adapter with the pager, so the instance needs no field. It
        // relies on gridViews, viewPager and the dots already being set by attachViews.
        new MyPagerAdapter(gridViews, viewPager);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is only set for a ZaldaRixActivity host, and the cast assumes that activity
        // implements EmojiFragmentClickCallBack. Any other host gets no callback, and clicks are
        // ignored.
        if (activity instanceof ZaldaRixActivity) {
            clickCallBack = (EmojiFragmentClickCallBack) activity;
        }
    }


    /**
     * Shared by all five grids; each tap resolves its item through the grid's own adapter.
     */
    class EmojiItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any exception, such as a non-Emojicon item, is printed and swallowed, so a bad tap
            // never propagates out of the click.
            try {
                Emojicon item = (Emojicon) parent.getItemAtPosition(position);
                if (clickCallBack != null) {
                    // TextUtils.equals also copes with a null emoji string, which then counts as a
                    // normal emoji.
                    if (TextUtils.equals("delete",item.getEmoji())) {
                        clickCallBack.onEmojiconBackspaceClicked(view);
                    } else {
                        clickCallBack.onEmojiconClicked(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves the prebuilt page layouts directly and, as the page listener, moves the selected dot.
     */
    class MyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private List<View> gridViews;

        /**
         * Sets up the initial state: adapter attached, page 0 shown, and only the first dot lit.
         */
        public MyPagerAdapter(List<View> gridViews, ViewPager viewPager) {
            this.gridViews = gridViews;
            viewPager.setAdapter(this);
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(this);
            setTipPoint();
            pointImage1.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
        }

        /**
         * Removes the same view instance that instantiateItem added at this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(gridViews.get(position));
        }

        @Override
        public int getCount() {
            return gridViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gridViews.get(position));
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return gridViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // All dots are reset first, then one is lit. Only positions 0 to 4 light a dot, which
            // covers the five pages.
            setTipPoint();
            switch (position) {
                case 0:
                    pointImage1.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                    break;
                case 1:
                    pointImage2.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                    break;
                case 2:
                    pointImage3.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                    break;
                case 3:
                    pointImage4.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                    break;
                case 4:
                    pointImage5.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
                    break;
            }
        }
    }
}
