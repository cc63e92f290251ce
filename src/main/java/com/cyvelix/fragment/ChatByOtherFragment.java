/*
 * Shows two choices, camera and image, and reports a tap on either to an onChoiceListener found
 * when the fragment attaches. The host activity is checked first, then the parent fragment. If
 * neither implements the interface, attaching fails.
 */
package com.cyvelix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class ChatByOtherFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvChatByCamera;
    private TextView tvChatByImg;
    private onChoiceListener listener;

    @SuppressLint("ValidFragment")
    public ChatByOtherFragment() {

    }

    public static ChatByOtherFragment getInstance() {
        return new ChatByOtherFragment();
    }


    @Override
    protected void attachViews(View view) {

        tvChatByCamera = getWidgetByID("kf5_textview_choice_from_camera");
        tvChatByCamera.setOnClickListener(this);

        tvChatByImg = getWidgetByID("kf5_textview_choice_from_image");
        tvChatByImg.setOnClickListener(this);
    }

    @Override
    protected String getLayoutName() {
        return "kf5_layout_chat_by_other";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity and the parent fragment both implement the interface, the activity wins.
        if (activity instanceof onChoiceListener) {
            listener = (onChoiceListener) activity;
        } else if (getParentFragment() instanceof onChoiceListener) {
            listener = (onChoiceListener) getParentFragment();
        } else {
            // Failing at attach time means onClick never runs without a listener once attached.
            throw new IllegalArgumentException(activity + " must implement interface " + onChoiceListener.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two stored TextViews: camera sends 1, image
        // sends 2, and any other view is ignored.
        if (v == tvChatByCamera) {
            if (null != listener) {
                listener.onChoice(1);
            }
        } else if (v == tvChatByImg) {
            if (null != listener) {
                listener.onChoice(2);
            }
        }
    }


    public interface onChoiceListener {
        void onChoice(int action);
    }

}
