/*
 * Abstract frame layout base that, during construction, inflates a layout named by the subclass
 * and adds it as a child. It then calls initView, bindListener and setViewInitialData in that
 * order. Lookups of layouts, view IDs and strings go by name through ResourceContact, and
 * getWidgetByName finds child views inside the inflated layout.
 */
package com.cyvelix.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cyvelix.view.widget.api.ResourceFinderAPI;

abstract class BaseFrameLayout extends FrameLayout implements View.OnClickListener {

    private ResourceFinderAPI resourceFinderAPI;
    private String layoutName;
    private View container;

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from the constructor, so subclass hooks execute before the subclass's own field
     * initializers; overrides must not rely on those fields.
     */
    private void init(Context context) {
        this.resourceFinderAPI = new ResourceContact();
        layoutName = getLayoutName();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, then attached to this layout.
        container = inflater.inflate(getLayoutId(layoutName), null, false);
        addView(container);
        initView();
        bindListener();
        setViewInitialData();

    }

    protected void bindListener() {

    }

    protected int getLayoutId(String layoutName) {
        return resourceFinderAPI.getLayoutID(layoutName);
    }

    /**
     * Called during construction to choose the layout to inflate.
     */
    protected abstract String getLayoutName();

    protected int getResID(String idName) {
        return resourceFinderAPI.getResID(idName);
    }

    protected int getResStringID(String name) {
        return resourceFinderAPI.getResStringID(name);
    }

    /**
     * 根据ID名识别组件
     */
    protected <T extends View> T getWidgetByName(String resIdName) {
        int resId = getResID(resIdName);
        // An ID lookup result of 0 is treated as a missing name and fails fast with a message
        // naming the layout and the ID.
        if (resId == 0) {
            throw new IllegalArgumentException("布局" + layoutName + "中，Id名称为：" + resIdName + "的组件不存在！\n请检查您的代码");
        }
        // An ID that exists but is not in this layout yields null rather than the exception.
        View view = container.findViewById(resId);

        // Unchecked cast; a wrong T surfaces as a ClassCastException at the caller.
        return (T) view;
    }

    protected void initView() {

    }

    protected void setViewInitialData() {

    }

    protected void showToast(String content) {
        Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();

    }
}
