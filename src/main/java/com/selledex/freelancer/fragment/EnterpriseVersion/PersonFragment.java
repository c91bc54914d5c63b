/*
 * Shows the current user's avatar, name and role from the shared Values.userInfo, and sends taps
 * on the profile rows to other screens. Every row except the avatar also logs an analytics event.
 * When the edit-data screen returns result code 200 with "url" and "name" extras, the views update
 * at once. The IM user profile is then pushed with the name Base64-encoded, and on success the
 * cached contact info for that IM ID is cleared.
 */
package com.selledex.freelancer.fragment.EnterpriseVersion;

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
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.EnterpriseEditDataActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.PersonCollectionActivity;
import com.selledex.freelancer.activity.loginActivity.IdentitySwitchActivity;
import com.selledex.freelancer.activity.settingsActivity.SettingsActivity;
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

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person, container, false);
		ButterKnife.bind(this, view);
        
		// userInfo may not be loaded yet, and then the views keep their layout defaults. Role "0"
		// shows the boss label; any other value shows the employee label.
		if(Values.userInfo!=null){
			mAvatar.setImageURI(Values.userInfo.getResult().getAvatar());
			person_name.setText(Values.userInfo.getResult().getName());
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
		return view;
	}

	@Override
	public void onClick(View v) {
		// One blank intent serves every row except the avatar, which builds its own to carry the
		// "url" extra.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.person_avatar:
			intent = new Intent(getActivity(), BigAvatarActivity.class);
			intent.putExtra("url", Values.userInfo.getResult().getAvatar());
			startActivity(intent);
			break;
		case R.id.person_editdata_btn:
			MobclickAgent.onEvent(getActivity(), "zyp_1_1_my_bosseditdata");
			intent.setClass(getActivity(), EnterpriseEditDataActivity.class);
			// Started for a result so onActivityResult can pick up the edited avatar and name;
			// request code 0 is not checked there.
			startActivityForResult(intent, 0);
			break;
		case R.id.person_collection_btn:
			MobclickAgent.onEvent(getActivity(), "zyp_1_1_my_mycollection");
			intent.setClass(getActivity(), PersonCollectionActivity.class);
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
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is a custom result code rather than Activity.RESULT_OK, so the update runs only for
		// exactly this value, and data must then carry both extras.
		if (resultCode == 200) {
			String url = data.getExtras().getString("url");
			String name = data.getExtras().getString("name");
			mAvatar.setImageURI(url);
			person_name.setText(name);
			
			// NO_WRAP keeps the encoded name on one line, and getBytes uses the platform default
			// charset. For example, "Ann" becomes "QW5u".
			String base64Name = android.util.Base64.encodeToString(name.getBytes(), android.util.Base64.NO_WRAP);
			// The user's IM ID is passed as both of the first two arguments.
			NetWorks.updateIMUser(Values.userInfo.getResult().getImID(), Values.userInfo.getResult().getImID(), base64Name, url, new NextObserver<Result>() {
				@Override
				public void onNext(Result result) {
					Log.e("im-update",result.toString());
					// Drops the cached contact info for this IM ID, so the old name and avatar are
					// not served from the cache.
					IYWContactService contactService = IMLoginHelper.getInstance().getIMKit().getContactService();
					contactService.clearContactInfoCache(Values.userInfo.getResult().getImID(), "YOUR_IM_APP_KEY");
				}
			});
		}
	}
}
