/*
 * Non-cancelable dialog that collects an account and password to bind the platform account to the
 * host app's account. newInstance stores token, prefilled account, password and app name as
 * arguments, and onCreateDialog builds two fields from them. A shared TextWatcher and onStart keep
 * the bind button enabled only while both fields have text. Bind passes the token and the field
 * contents to the host Activity, which must implement AccountMapping; cancel finishes that
 * Activity.
 */
package cn.com.obmenix.pdk.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.obmenix.pdk.utils.DisplayUtil;
import cn.com.obmenix.pdk.utils.LogUtil;

public class AccountMappingDialogFragment extends DialogFragment {
    /**
     * Assigned in onCreateDialog. syncPositiveButton dereferences both fields, so they must exist
     * before it finds a dialog.
     */
    private EditText mAccountEdt = null;
    private EditText mPwdEdt = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.e("","onCreateDialog");
        // getArguments is set only by newInstance; a fragment created any other way would hit a
        // null here.
        final String accessToken = getArguments().getString("access_token");
        final String appName = getArguments().getString("app_name");
        LinearLayout inputView = new LinearLayout(getActivity());
        inputView.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtil.dip2px(getActivity(), 10.0F);
        inputView.setPadding(padding,padding,padding,padding);

        mAccountEdt = new EditText(getActivity());
        mAccountEdt.setHint(appName+" 账号");
        // Prefill via setText fires the watcher, but the dialog may not exist yet, so that sync
        // can do nothing; onStart repeats it.
        mAccountEdt.addTextChangedListener(mWatcher);
        mAccountEdt.setText(getArguments().getString("account"));

        mPwdEdt = new EditText(getActivity());
        mPwdEdt.setHint(appName+" 密码");
        // The password variation masks the typed characters.
        mPwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwdEdt.addTextChangedListener(mWatcher);
        mPwdEdt.setText(getArguments().getString("pwd"));

        inputView.addView(mAccountEdt);
        inputView.addView(mPwdEdt);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("将PSTORE账号关联到"+appName+"账号：")
                .setView(inputView)
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the search key so it has no effect on the dialog; every other
                        // key falls through.
                        if(keyCode == KeyEvent.KEYCODE_SEARCH){
                            return true;
                        }
                        return false;
                    }
                })
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    // The cast requires the host Activity to implement AccountMapping, or tapping
                    // bind throws ClassCastException. The fields' live text is passed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AccountMapping)getActivity()).doMapping(accessToken,mAccountEdt.getText(),mPwdEdt.getText());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel finishes the whole host Activity, not just the dialog.
                getActivity().finish();
            }
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Buttons exist only once the dialog is shown in super.onStart, so the initial enabled
        // state is computed here.
        syncPositiveButton();
    }

    public static AccountMappingDialogFragment newInstance(String token, String account,
                                                           String pwd, String appName) {
        AccountMappingDialogFragment frag = new AccountMappingDialogFragment();
        // Blocks dismissal by back or outside touch at the fragment level.
        frag.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("access_token", token);
        args.putString("account", account);
        args.putString("pwd", pwd);
        args.putString("app_name", appName);
        frag.setArguments(args);
        return frag;
    }

    private void syncPositiveButton(){
        AlertDialog dialog = (AlertDialog)getDialog();
        if(dialog != null){
            Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
            if(positive != null){
                // For example, account "a" with an empty password leaves bind disabled.
                positive.setEnabled(!TextUtils.isEmpty(mAccountEdt.getText()) &&
                        !TextUtils.isEmpty(mPwdEdt.getText()));

            }
        }
    }

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-evaluates on every edit in either field.
            syncPositiveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public interface AccountMapping{
        /**
         * The token comes from the arguments; account and pwd are the current field contents.
         */
        void doMapping(String token, CharSequence account, CharSequence pwd);
    }
}
