/*
 * A two-button prompt dialog made through its Builder, which packs the four texts into the
 * fragment arguments and hands the listener over directly. onCreateView inflates the dialog
 * layout. onViewCreated fills the title, description and button labels from the arguments and
 * wires both buttons. Each button dismisses the dialog first and then reports the click, passing
 * the dialog's root view to the listener.
 */
package com.peldevo.tour.common.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vellalor.lqfaframe.R;

/**
 * 描述：通用提示对话框，标题、描述和左右两个按钮
 **/
public class CommonDialogFragment extends DialogFragment {

    /**
     * These argument keys are shared by build and onViewCreated; if a key changes on only one
     * side, that text shows empty.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIBE = "describe";
    private static final String KEY_LEFT_BTN = "left_btn";
    private static final String KEY_RIGHT_BTN = "right_btn";

    /**
     * dialogView is the inflated dialog layout, so a callback can read other views from it.
     */
    public interface OnDialogClickListener {
        void onLeftBtnClick(View dialogView);

        void onRightBtnClick(View dialogView);
    }

    /**
     * Not kept in the arguments: a dialog restored after recreation only dismisses itself.
     */
    private OnDialogClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the dialog was created without the Builder, because only
        // build sets arguments.
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.tv_common_dialog_title)).setText(args.getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.tv_common_dialog_describe)).setText(args.getString(KEY_DESCRIBE));
        TextView left = view.findViewById(R.id.tv_common_dialog_left);
        TextView right = view.findViewById(R.id.tv_common_dialog_right);
        left.setText(args.getString(KEY_LEFT_BTN));
        right.setText(args.getString(KEY_RIGHT_BTN));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs even when no listener is set, so either button always closes the
                // dialog.
                dismiss();
                if (mListener != null) {
                    mListener.onLeftBtnClick(view);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onRightBtnClick(view);
                }
            }
        });
    }

    /**
     * Texts that are never set stay null and show as empty text.
     */
    public static class Builder {
        private String mTitle;
        private String mDescribe;
        private String mLeftBtn;
        private String mRightBtn;
        private OnDialogClickListener mListener;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setDescribe(String describe) {
            mDescribe = describe;
            return this;
        }

        public Builder setLeftbtn(String leftBtn) {
            mLeftBtn = leftBtn;
            return this;
        }

        public Builder setRightbtn(String rightBtn) {
            mRightBtn = rightBtn;
            return this;
        }

        public Builder setOnDialogClickListener(OnDialogClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog with its own arguments, and every dialog built from this
         * Builder shares the same listener by reference.
         */
        public CommonDialogFragment build() {
            CommonDialogFragment dialog = new CommonDialogFragment();
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, mTitle);
            args.putString(KEY_DESCRIBE, mDescribe);
            args.putString(KEY_LEFT_BTN, mLeftBtn);
            args.putString(KEY_RIGHT_BTN, mRightBtn);
            dialog.setArguments(args);
            // The listener is assigned on the instance rather than through the arguments, so it
            // lasts only as long as this object.
            dialog.mListener = mListener;
            return dialog;
        }
    }
}
