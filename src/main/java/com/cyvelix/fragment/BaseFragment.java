/*
 * Base for fragments that find their layout, views and drawables by resource name through
 * ResourceIDFinder instead of generated ids. onCreate calls the getIntentData hook. onCreateView
 * then stores the inflater, inflates the layout named by getLayoutName, passes it to attachViews,
 * runs initData and returns it. Because layoutView and inflater are set only there,
 * getWidgetByID(name) and inflateLayout work only once onCreateView has started.
 */
package com.cyvelix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvelix.utils.ResourceIDFinder;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private LayoutInflater inflater;
    /**
     * Set from getLayoutName in onCreateView; used only to name the layout in the not-found error.
     */
    private String layoutName;
    private View layoutView;

    protected abstract void attachViews(View view);

    /**
     * @return 返回你的layout资源文件名
     */
    protected abstract String getLayoutName();

    protected void getIntentData() {

    }

    public BaseFragment() {
    }

    protected int getResDrawableID(String name){
        return ResourceIDFinder.getResDrawableID(name);
    }

    protected int getResID(String name){
        return ResourceIDFinder.getResIdID(name);
    }

    protected int getResStringID(String name){
        return ResourceIDFinder.getResStringID(name);
    }

    /**
     * 通过id名称获取指定布局中的组件
     *
     * @param parent 父布局
     * @param name   组件在布局xml中的id名称
     */
    protected <T extends View> T getWidgetByID(View parent, String name) {

        int id = getResID(name);
        // A zero id is treated as a name that did not resolve, so a misspelled id fails here
        // instead of as a null view later.
        if (id == 0) {
            throw new IllegalArgumentException("布局" + layoutName + "中，Id名称为：" + name + "的组件不存在！\n请检查您的代码");
        }

        // A null parent means search the fragment's root layout; pass an explicit parent for views
        // inflated separately and not yet attached.
        View view = parent != null ? parent : layoutView;
        // Unchecked cast: if T does not match the real widget type, the ClassCastException
        // surfaces at the caller's assignment.
        return (T) view.findViewById(id);
    }

    protected <T extends View> T getWidgetByID(String name) {
        return getWidgetByID(null, name);
    }

    protected View inflateLayout(String name) {
        int id = ResourceIDFinder.getResLayoutID(name);
        // Inflated with no parent, so the view comes back detached and the caller must add it
        // somewhere.
        return inflater.inflate(id, null,false);
    }

    protected void initData() {
    }

    protected void showToast(String msg) {
        //Fragment 已经不属于任何Activity，则直接return
        if (!isAdded() || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        layoutName = getLayoutName();
        layoutView = inflater.inflate(ResourceIDFinder.getResLayoutID(layoutName), null, false);
        attachViews(layoutView);
        initData();
        return layoutView;
    }

}
