/*
 * Shows the avatar and nickname form. Tapping the avatar opens a reused SelectorDialog, and
 * AvatarSourceChooserListener turns the choice into a camera or picker request on the host
 * activity. setAvatar and loadAvatar show an image and record its url for getAvatarUrl. The
 * nickname watcher is attached only between onPageStart and onPageEnd. When arguments are present,
 * the submit button is hidden and the nickname and avatar are filled from them.
 */
package com.calbevel.patient.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.fragment.TrackedFragment;
import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.dialog.SelectorDialog;

import java.util.regex.Pattern;

public class RegisterAvatarInfoFragment extends TrackedFragment {
    private ImageView avatarView;
    private View galleryLayout;
    /**
     * Package-private; NicknameTextWatcher reads and rewrites it.
     */
    EditText nicknameEdit;
    private TextView idView;
    private View idLayout;
    private TextWatcher nicknameWatcher;
    private CommonBtn submitButton;
    /**
     * Created on first use by showAvatarChooser and dismissed by AvatarSourceChooserListener; null
     * until the avatar is first tapped.
     */
    SelectorDialog actionSheet;
    private View rootView;
    private String avatarUrl;

    public RegisterAvatarInfoFragment() {
        nicknameWatcher = new NicknameTextWatcher(this);
    }

    public static String stripInvalidChars(String string, String regex) {
        // The pattern is compiled on each call and every match is removed; with the nickname
        // class, a:b*c gives abc.
        return Pattern.compile(regex).matcher(string).replaceAll("");
    }

    private void initViews() {
        galleryLayout = rootView.findViewById(R.id.registinfo_gallary_layout);
        avatarView = (ImageView)rootView.findViewById(R.id.registinfo_header);
        avatarView.setOnClickListener(new AvatarClickListener(this));
        nicknameEdit = (EditText)rootView.findViewById(R.id.register_info_nickname);
        idView = (TextView)rootView.findViewById(R.id.register_info_id);
        idLayout = rootView.findViewById(R.id.register_info_id_layout);
        // The id row shows the account uid only when logged in.
        if (AccountManager.getInstance().isLogin()) {
            this.idLayout.setVisibility(View.VISIBLE);
            idView.setText(String.valueOf(AccountManager.getInstance().getUid()));
        } else {
            idLayout.setVisibility(View.GONE);
        }

        submitButton = (CommonBtn) this.rootView.findViewById(R.id.register_info_btn);
        // Caps the nickname at 10 characters; setFilters replaces any filters set from the layout.
        nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        Bundle args = getArguments();
        // Any arguments bundle, even one without these keys, hides the submit button.
        if (args != null) {
            submitButton.setVisibility(View.GONE);
            String value = args.getString("intent.account.nickname");
            if (!Util.isEmpty(value)) {
                nicknameEdit.setText(value);
                Util.anchorEditText(nicknameEdit);
            }
            value = args.getString("intent.account.header");
            if (!Util.isEmpty(value)) {
                loadAvatar(value);
            }
        }
    }

    final void showAvatarChooser() {
        if (actionSheet == null) {
            actionSheet = new SelectorDialog(getActivity());
        }

        // Shown again on each tap with a new listener; the bottom gravity is set after show.
        actionSheet.show(getResources().getStringArray(R.array.selector_take_photo),
                new AvatarSourceChooserListener(this));

        actionSheet.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        nicknameEdit.addTextChangedListener(this.nicknameWatcher);
    }

    public void setAvatar(String string, Bitmap bitmap) {
        avatarUrl = string;
        avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        nicknameEdit.removeTextChangedListener(this.nicknameWatcher);
    }

    public void loadAvatar(String avatarURL) {
        if (avatarURL != null) {
            avatarUrl = avatarURL;
            try {
                // avatarUrl is set before the display call, so it keeps the url even when the
                // loader throws; the exception is only printed.
                ImageLoader.getInstance().displayImage(this.avatarView, avatarURL, AppConfig.avatarLargeSize, R.drawable.login_defined_button);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setNickname(String string) {
        // Before onCreateView the field is null and the call does nothing; getNickname returns
        // null in that state.
        if (nicknameEdit != null) {
            nicknameEdit.setText(string);
        }
    }

    public IBinder getNicknameToken() {
        // Null when the edit is not attached to a window.
        return nicknameEdit.getWindowToken();
    }

    public void hideGallery() {
        galleryLayout.setVisibility(View.GONE);
    }

    public void showGallery() {
        galleryLayout.setVisibility(View.VISIBLE);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        if (nicknameEdit != null) {
            return nicknameEdit.getText().toString();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.pageName = "RegisterAvatarInfoFragment";
        // Inflated with no parent; initViews needs rootView set first.
        rootView = layoutInflater.inflate(R.layout.fragment_regist_info_avarta, null);
        initViews();
        return rootView;
    }
}
