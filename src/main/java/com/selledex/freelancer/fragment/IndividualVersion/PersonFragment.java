/*
 * Shows the user's profile tab. Avatar, name and role are read once from the shared
 * Values.userInfo when the view is created, and taps open the edit-profile, collection, settings,
 * identity-switch or full-size avatar screens. Only edit-profile is started for a result. When it
 * returns code 200 with a new avatar URL and name, the views are updated and the IM user record is
 * sent to the server. After the server update succeeds, the local IM contact cache for that user
 * is cleared.
 */
package com.selledex.freelancer.fragment.IndividualVersion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.mobileim.contact.IYWContactService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.BigAvatarActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.EditDataActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.PositionCollectionActivity;
import com.selledex.freelancer.activity.loginActivity.IdentitySwitchActivity;
import com.selledex.freelancer.activity.settingsActivity.SettingsActivity;
import com.selledex.freelancer.bean.PersonInfoEntityData;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;

public class PersonFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.person_avatar)
    SimpleDraweeView mAvatar;

    @BindView(R.id.person_name)
    TextView person_name;

    @BindView(R.id.person_editdata_btn)
    RelativeLayout editdata_btn;

    @BindView(R.id.person_collection_btn)
    RelativeLayout collection_btn;

    @BindView(R.id.person_settings_btn)
    RelativeLayout settings_btn;

    @BindView(R.id.person_switch_btn)
    RelativeLayout switch_btn;

    @BindView(R.id.person_role)
    TextView mRole;

    private PersonInfoEntityData mData;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_person, container, false);
        ButterKnife.bind(this, v);
        context = getActivity();

        // If userInfo is not loaded yet, the views keep their layout defaults, and this fragment
        // does not fill them in later.
        if (Values.userInfo != null) {
            mAvatar.setImageURI(Values.userInfo.getResult().getAvatar());
            person_name.setText(Values.userInfo.getResult().getName());
            // Role "0" selects the boss label; any other value shows the employee label.
            if (Values.userInfo.getResult().getRole().equals("0")) {
                mRole.setText(R.string.version_boss);
            } else {
                mRole.setText(R.string.version_employee);
            }
        }

        mAvatar.setOnClickListener(this);
        editdata_btn.setOnClickListener(this);
        collection_btn.setOnClickListener(this);
        settings_btn.setOnClickListener(this);
        switch_btn.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // One intent is reused by the cases that only set a target class; the avatar case builds
        // its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.person_editdata_btn:
                MobclickAgent.onEvent(getActivity(), "zyp_1_1_my_personaleditdata");
                intent.setClass(getActivity(), EditDataActivity.class);
                // Request code 0. onActivityResult does not check it and acts on result code 200
                // alone.
                startActivityForResult(intent, 0);
                break;
            case R.id.person_collection_btn:
                MobclickAgent.onEvent(getActivity(), "zyp_1_1_my_mycollection");
                intent.setClass(getActivity(), PositionCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.person_settings_btn:
                MobclickAgent.onEvent(getActivity(), "zyp_1_1_my_setup");
                intent.setClass(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.person_switch_btn:
                MobclickAgent.onEvent(getActivity(), "zyp_1_1_my_switchstatus");
                intent.setClass(getActivity(), IdentitySwitchActivity.class);
                startActivity(intent);
                break;
            case R.id.person_avatar:
                intent = new Intent(getActivity(), BigAvatarActivity.class);
                // Passes the avatar URL to the full-size viewer under the key "url".
                intent.putExtra("url", Values.userInfo.getResult().getAvatar());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is a screen-defined result code, distinct from Activity.RESULT_OK (-1). The returned
        // intent must carry "url" and "name" extras.
        if (resultCode == 200) {
            String url = data.getExtras().getString("url");
            String name = data.getExtras().getString("name");
            mAvatar.setImageURI(url);
            person_name.setText(name);

            // The name's bytes, in the platform default charset, are Base64-encoded with NO_WRAP
            // so no line breaks appear. For example, "abc" becomes "YWJj".
            String base64Name = Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
            // The IM id is passed as both of the first two arguments, along with the encoded name
            // and the new avatar URL.
            NetWorks.updateIMUser(Values.userInfo.getResult().getImID(), Values.userInfo.getResult().getImID(), base64Name, url, new NextObserver<Result>() {
                @Override
                public void onNext(Result result) {
                    Log.e("im update", result.toString());
                    IYWContactService contactService = IMLoginHelper.getInstance().getIMKit().getContactService();
                    // Drops the locally cached contact info for this IM id after the server
                    // accepts the update, so the old name and avatar are not served from cache.
                    contactService.clearContactInfoCache(Values.userInfo.getResult().getImID(), "YOUR_IM_APP_KEY");
                }
            });
        }
    }

}
